/* Stand-in for the Supersonic SDK's offer wall listener (an ad service, not served by any
 * registry). */
package com.supersonicads.sdk;

/**
 * Told on the main looper how an offer wall went.
 */
public interface OfferWallListener {

	/** An offer of the wall was completed and its reward is due. */
	void onOfferCompleted();

	/** The wall could not be shown. */
	void onOfferWallUnavailable();
}
