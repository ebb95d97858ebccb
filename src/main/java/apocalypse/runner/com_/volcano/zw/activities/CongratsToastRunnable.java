/*
 * Shows a long toast on the given activity with IncentOfferWall's static coins total.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.widget.Toast;

/**
 * Runs on the UI thread after coins were added: a toast with the coins earned in this visit.
 */
class CongratsToastRunnable implements Runnable {
	final IncentOfferWall activity;

	CongratsToastRunnable(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The activity is the toast's Context. The count is read from the static field when the
		// runnable runs, not when it is built, and the int cast truncates it.
		Toast.makeText(activity, "Congrats! You've got " + (int) IncentOfferWall.coins + " coins", Toast.LENGTH_LONG).show();
	}
}
