/* Stand-in for the Rixallab ads SDK's analytics client (an ad service, not served by any registry):
 * every event is written to the log instead of being sent. */
package com.rixallab.ads.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * One client for the whole app. Events, and the start and stop of each activity, go to the log
 * under the tag "Analytics".
 */
public class Analytics {

	private static Analytics instance;

	/**
	 * The stand-in keeps no context, so any context (or none) will do.
	 */
	public static synchronized Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics();
		}
		return instance;
	}

	public void trackEvent(String name, Map<String, String> params) {
		Log.i("Analytics", name + " " + params);
	}

	/**
	 * A standard event is logged under its enum name.
	 */
	public void trackStandardEvent(AnalyticsEvent event, Map<String, String> params) {
		trackEvent(event.name(), params);
	}

	public void onActivityStart(Activity activity) {
		Log.i("Analytics", "ACTIVITY_START " + activity.getClass().getSimpleName());
	}

	public void onActivityStop(Activity activity) {
		Log.i("Analytics", "ACTIVITY_STOP " + activity.getClass().getSimpleName());
	}
}
