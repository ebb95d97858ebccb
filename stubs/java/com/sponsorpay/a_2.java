/* Stand-in for the SponsorPay (Fyber) SDK's start-up (an ad service, not served by any registry): the
 * publisher stand-in needs no credentials, so starting it does nothing. */
package com.sponsorpay;

import android.app.Activity;

/**
 * Starts the SDK with the app's credentials.
 */
public class a_2 {

	/**
	 * Starts the SDK. The user id may be null.
	 */
	public static void a(String appId, String userId, String securityToken, Activity activity) {
	}
}
