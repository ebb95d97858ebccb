/*
 * Writes IncentOfferWall's static coins count into its static coinsView when run.
 */
package apocalypse.runner.com_.volcano.zw.activities;

/**
 * Runs on the UI thread after coins were added: it shows them in coinsView, as a plain integer
 * (onPause parses it back).
 */
class CoinsViewRunnable implements Runnable {
	final IncentOfferWall activity;

	CoinsViewRunnable(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Touches a view, so it must run on the UI thread; the int cast keeps the text a whole
		// number that can be parsed back as an int.
		IncentOfferWall.coinsView.setText(String.valueOf((int) IncentOfferWall.coins));
	}
}
