/* Stand-in for the TrialPay SDK's manager (an ad service, not served by any registry): opening a
 * registered offer counts as completing it. */
package com.trialpay.android.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * One manager for the whole app. Offers are registered by their vic; reports go to the listener
 * added last, posted to the main looper.
 */
public class TrialpayManager {

	private static TrialpayManager instance;

	private String sid;
	/** Touchpoint name of each registered vic. */
	private final Map<String, String> touchpoints = new HashMap<String, String>();
	private TrialpayEventListener listener;

	public static synchronized TrialpayManager getInstance(Context context) {
		if (instance == null) {
			instance = new TrialpayManager();
		}
		return instance;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void registerVic(String vic, String touchpointName) {
		touchpoints.put(vic, touchpointName);
	}

	/**
	 * Keeps the listener; the stand-in serves one screen at a time, so it replaces the one before.
	 */
	public void addEventListener(TrialpayEventListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the offer of the vic. It is completed when the vic is registered and a sid is set, and
	 * unavailable otherwise.
	 */
	public void open(String vic) {
		final boolean opened = sid != null && touchpoints.containsKey(vic);
		if (opened) {
			Log.i("Trialpay", "offer opened " + touchpoints.get(vic));
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (opened) {
					listener.onOfferCompleted();
				} else {
					listener.onOfferUnavailable();
				}
			}
		});
	}
}
