/*
 * Writes IncentOfferWall's static coins count into its static coinsView.
 */
package apocalypse.runner.com_.volcano.zw.activities;

/**
 * Runs on the UI thread after the static award path: it shows the coins in coinsView. The text is
 * a plain integer, because onPause parses it back.
 */
class CoinsDisplayRunnable implements Runnable {

	@Override
	public void run() {
		// Touches a view, so it must run on the UI thread; the int cast drops any fraction.
		IncentOfferWall.coinsView.setText(String.valueOf((int) IncentOfferWall.coins));
	}
}
