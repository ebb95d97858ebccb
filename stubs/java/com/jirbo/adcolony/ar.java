/* Stand-in for the AdColony SDK's video offer (an ad service, not served by any registry): showing
 * it counts as watching it to the end. */
package com.jirbo.adcolony;

import android.util.Log;

/**
 * One video offer: f() takes the zone configured in t, k() shows it.
 */
public class ar {

	private String zone;

	/**
	 * Uses the configured zone.
	 */
	public ar f() {
		zone = t.isConfigured() ? t.zone : null;
		return this;
	}

	/**
	 * Shows the video while an activity is resumed, and reports its reward; otherwise reports that
	 * no offer is available.
	 */
	public void k() {
		if (zone == null || t.resumedActivity == null) {
			t.reportAvailability(false);
			return;
		}
		Log.i("AdColony", "video shown " + zone);
		t.reportReward(zone);
	}
}
