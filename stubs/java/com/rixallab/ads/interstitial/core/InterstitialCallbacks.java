/* Stand-in for the Rixallab ads SDK's interstitial callbacks (an ad service, not served by any
 * registry). */
package com.rixallab.ads.interstitial.core;

/**
 * What an InterstitialAd reports, always on the main looper.
 */
public interface InterstitialCallbacks {

	void onAdShown(InterstitialAd ad);

	void onAdFailed(InterstitialAd ad);

	void onAdReady(InterstitialAd ad);

	void onAdUnavailable(InterstitialAd ad);
}
