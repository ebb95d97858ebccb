/*
 * Shows a short toast with a fixed message on the given activity, and is meant to be posted to the
 * UI thread.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.widget.Toast;

/**
 * Runs on the UI thread: a toast with the message.
 */
class ToastRunnable implements Runnable {
	final IncentOfferWall activity;
	final String message;

	ToastRunnable(IncentOfferWall activity, String message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public void run() {
		// The message is the one captured when the runnable was built.
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
