/*
 * Routes Vungle ad events to the IncentOfferWall it was built with.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import com.vungle.publisher.EventListener;

/**
 * Vungle events: a video watched to the end earns 10 coins, no playable ad says there are no
 * offers.
 */
class VungleListener implements EventListener {
	final IncentOfferWall activity;

	VungleListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onAdCompleted() {
		activity.addTenCoins();
	}

	@Override
	public void onAdUnavailable(String reason) {
		// The reason is reported through onAdStatus first, and then the no-offers message is
		// shown.
		activity.onAdStatus(reason);
		activity.showNoOffers();
	}
}
