/* Stand-in for the TrialPay SDK's event listener (an ad service, not served by any registry). */
package com.trialpay.android.base;

/**
 * Told on the main looper how an opened offer went.
 */
public interface TrialpayEventListener {

	/** The offer was completed and its reward is due. */
	void onOfferCompleted();

	/** The offer could not be opened. */
	void onOfferUnavailable();
}
