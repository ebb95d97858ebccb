/* Stand-in for the Supersonic SDK object (an ad service, not served by any registry): its offer
 * wall holds one offer, completed as soon as the wall is shown. */
package com.supersonicads.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * The SDK follows its host activity through a(activity), called on each lifecycle change; the
 * offer wall is shown in that activity.
 */
public class b_2 {

	private Activity host;

	b_2() {
	}

	/**
	 * Keeps the activity as the host, or lets it go once it is finishing.
	 */
	public void a(Activity activity) {
		host = activity.isFinishing() ? null : activity;
	}

	/**
	 * Shows the offer wall of the application key in the host activity. Reports the completed
	 * offer, or that the wall is unavailable when there is no key or no host.
	 */
	public void showOfferWall(String applicationKey, final OfferWallListener listener) {
		final boolean shown = host != null && applicationKey != null && applicationKey.length() > 0;
		if (shown) {
			Log.i("Supersonic", "offer wall shown " + applicationKey);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (shown) {
					listener.onOfferCompleted();
				} else {
					listener.onOfferWallUnavailable();
				}
			}
		});
	}
}
