/* Stand-in for the AdColony SDK's reward listener (an ad service, not served by any registry). */
package com.jirbo.adcolony;

/**
 * Told on the main looper when a video offer was watched to the end and its reward is due.
 */
public interface RewardListener {

	void onReward(String zone);
}
