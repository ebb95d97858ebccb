/*
 * Hands a finished AdColony video on to IncentOfferWall's static coin award.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import com.jirbo.adcolony.RewardListener;

/**
 * AdColony reward: a video watched to the end goes through the static award path (tracking event
 * and 10 coins).
 */
class AdColonyRewardListener implements RewardListener {
	final IncentOfferWall activity;

	AdColonyRewardListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onReward(String zone) {
		// A static call, so it needs neither the stored activity nor the zone.
		IncentOfferWall.awardCoins();
	}
}
