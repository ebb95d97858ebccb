/* Stand-in for the Rixallab ads SDK's interstitial (an ad service, not served by any registry):
 * load() reports the ad ready and then shown, without showing anything, or failed with no network. */
package com.rixallab.ads.interstitial.core;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * An interstitial of one placement. Callbacks are posted to the main looper; the listener is read
 * when each one runs, so it may be null or changed meanwhile. After destroy() none is delivered.
 */
public class InterstitialAd {

	private final Activity activity;
	private final String placement;
	private InterstitialCallbacks listener;
	private boolean destroyed;

	public InterstitialAd(Activity activity, String placement) {
		this.activity = activity;
		this.placement = placement;
	}

	public void setListener(InterstitialCallbacks listener) {
		this.listener = listener;
	}

	/**
	 * Posts onAdReady, then onAdShown; with no active network, onAdFailed.
	 */
	public void load() {
		Handler handler = new Handler(Looper.getMainLooper());
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null && online) {
					listener.onAdReady(InterstitialAd.this);
				} else if (!destroyed && listener != null) {
					listener.onAdFailed(InterstitialAd.this);
				}
			}
		});
		if (!online) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!destroyed) {
					Log.i("InterstitialAd", "shown " + placement);
					if (listener != null) {
						listener.onAdShown(InterstitialAd.this);
					}
				}
			}
		});
	}

	public void destroy() {
		destroyed = true;
		listener = null;
	}
}
