/* Stand-in for the AdColony SDK's entry point (an ad service, not served by any registry): it keeps
 * the configuration, the listeners and the resumed activity for the video offers of ar. */
package com.jirbo.adcolony;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Static set-up of the video offers. Listeners may be null; reports are posted to the main looper.
 */
public class t {

	static String appId;
	static String zone;
	static RewardListener rewardListener;
	static z availabilityListener;
	/** The activity between resume and pause; offers are shown only while there is one. */
	static Activity resumedActivity;

	/**
	 * Configures the app id and the zone of its video offers.
	 */
	public static void a(Activity activity, String appVersion, String appId, String zone) {
		t.appId = appId;
		t.zone = zone;
	}

	public static void a(RewardListener listener) {
		rewardListener = listener;
	}

	/**
	 * Sets the availability listener and tells it at once whether offers are configured.
	 */
	public static void a(z listener) {
		availabilityListener = listener;
		reportAvailability(isConfigured());
	}

	/**
	 * The activity is resumed.
	 */
	public static void a(Activity activity) {
		resumedActivity = activity;
	}

	/**
	 * The activity is paused.
	 */
	public static void c() {
		resumedActivity = null;
	}

	static boolean isConfigured() {
		return appId != null && appId.length() > 0 && zone != null && zone.length() > 0;
	}

	static void reportAvailability(final boolean available) {
		final String reported = zone;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (availabilityListener != null) {
					availabilityListener.onAdAvailabilityChange(available, reported);
				}
			}
		});
	}

	static void reportReward(final String zone) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (rewardListener != null) {
					rewardListener.onReward(zone);
				}
			}
		});
	}
}
