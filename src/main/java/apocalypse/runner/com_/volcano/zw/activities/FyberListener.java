/*
 * Passes Fyber offer wall events on to the IncentOfferWall it was built with.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import com.sponsorpay.publisher.OfferListener;

/**
 * Fyber offers: a completed offer of the wall earns 10 coins, no offers says so.
 */
class FyberListener implements OfferListener {
	final IncentOfferWall activity;

	FyberListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onOfferCompleted() {
		// The listener keeps no state of its own, so each completion callback leads to one
		// addTenCoins call.
		activity.addTenCoins();
	}

	@Override
	public void onNoOffers() {
		activity.showNoOffers();
	}
}
