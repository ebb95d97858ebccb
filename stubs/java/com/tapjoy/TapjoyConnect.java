/* Stand-in for the Tapjoy SDK's connection (an ad service, not served by any registry): it connects
 * when given an app id and a secret key, and showing its offers counts as completing one. */
package com.tapjoy;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

/**
 * The connection of the app, made by requestTapjoyConnect. Reports go to the notifier given there,
 * posted to the main looper.
 */
public class TapjoyConnect {

	private static TapjoyConnect instance;

	private final boolean connected;
	private final TapjoyConnectNotifier notifier;

	private TapjoyConnect(boolean connected, TapjoyConnectNotifier notifier) {
		this.connected = connected;
		this.notifier = notifier;
	}

	/**
	 * Connects and reports success, or failure when the app id or the secret key is missing. The
	 * flags (may be null) are not used by the stand-in.
	 */
	public static void requestTapjoyConnect(Context context, String appId, String secretKey,
			Hashtable<String, String> flags, TapjoyConnectNotifier notifier) {
		final boolean connected = appId != null && appId.length() > 0 && secretKey != null && secretKey.length() > 0;
		final TapjoyConnect connection = new TapjoyConnect(connected, notifier);
		instance = connection;
		connection.post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					connection.notifier.connectSuccess();
				} else {
					connection.notifier.connectFail();
				}
			}
		});
	}

	/**
	 * The connection requested last, null before any.
	 */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * Shows the offers: one is completed when connected, otherwise the failed connection is
	 * reported again.
	 */
	public void showOffers() {
		if (connected) {
			Log.i("Tapjoy", "offers shown");
		}
		post(new Runnable() {
			@Override
			public void run() {
				if (connected) {
					notifier.offerCompleted();
				} else {
					notifier.connectFail();
				}
			}
		});
	}

	private void post(final Runnable r) {
		if (notifier == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(r);
	}
}
