/* Stand-in for the Rixallab ads SDK's rewarded video callbacks (an ad service, not served by any
 * registry). */
package com.rixallab.ads.video.rewarded;

/**
 * What the rewarded video AdManager reports, always on the main looper.
 */
public interface AdManagerListener {

	void onVideoCompleted(AdManager adManager);

	void onVideoFailed(AdManager adManager);

	void onVideoReady(AdManager adManager);

	void onVideoUnavailable(AdManager adManager);
}
