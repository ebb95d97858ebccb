/*
 * Routes TrialPay events to the IncentOfferWall it was built with: each completed offer goes to
 * addTenCoins, and an offer that cannot be opened goes to showNoOffers.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import com.trialpay.android.base.TrialpayEventListener;

/**
 * TrialPay events: a completed offer earns 10 coins, an offer that cannot be opened says there
 * are no offers.
 */
class TrialPayListener implements TrialpayEventListener {
	final IncentOfferWall activity;

	TrialPayListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onOfferCompleted() {
		activity.addTenCoins();
	}

	@Override
	public void onOfferUnavailable() {
		activity.showNoOffers();
	}
}
