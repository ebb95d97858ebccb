/* Stand-in for the SponsorPay (Fyber) SDK's offer listener (an ad service, not served by any
 * registry). */
package com.sponsorpay.publisher;

/**
 * Told on the main looper about the offers of the wall.
 */
public interface OfferListener {

	/** An offer of the wall was completed and its reward is due. */
	void onOfferCompleted();

	/** There are no offers (the SDK was not started). */
	void onNoOffers();
}
