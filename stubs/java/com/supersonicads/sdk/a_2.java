/* Stand-in for the Supersonic SDK's factory (an ad service, not served by any registry). */
package com.supersonicads.sdk;

import android.app.Activity;

/**
 * Hands out the one SDK object, bound to the given activity.
 */
public class a_2 {

	private static b_2 sdk;

	public static synchronized b_2 a(Activity activity) {
		if (sdk == null) {
			sdk = new b_2();
		}
		sdk.a(activity);
		return sdk;
	}
}
