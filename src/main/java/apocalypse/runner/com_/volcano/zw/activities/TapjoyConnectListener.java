/*
 * Routes Tapjoy connection results and offer completions to the IncentOfferWall it was built with.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import com.tapjoy.TapjoyConnectNotifier;

/**
 * Tapjoy connection: connected enables the Tapjoy button, a failed connection disables it and is
 * passed on as the ad status; a completed offer earns 10 coins.
 */
class TapjoyConnectListener implements TapjoyConnectNotifier {
	final IncentOfferWall activity;

	TapjoyConnectListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void connectSuccess() {
		// tapjoyButton has to be set on the activity before these callbacks arrive, since they use
		// it directly.
		activity.tapjoyButton.setEnabled(true);
	}

	@Override
	public void connectFail() {
		activity.tapjoyButton.setEnabled(false);
		// A failure is also reported through onAdStatus with a fixed text, besides disabling the
		// button.
		activity.onAdStatus("Tapjoy connect failed");
	}

	@Override
	public void offerCompleted() {
		activity.addTenCoins();
	}
}
