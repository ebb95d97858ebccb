/* Stand-in for the Vungle SDK's event listener (an ad service, not served by any registry). */
package com.vungle.publisher;

/**
 * Told on the main looper how a played ad went.
 */
public interface EventListener {

	/** The ad was watched to the end and its reward is due. */
	void onAdCompleted();

	/** No ad could be played. */
	void onAdUnavailable(String reason);
}
