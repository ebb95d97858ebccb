/* Stand-in for the SponsorPay (Fyber) SDK's start-up (an ad service, not served by any registry): it
 * only keeps the credentials for the publisher stand-in. */
package com.sponsorpay;

import android.app.Activity;

/**
 * Starts the SDK with the app's credentials.
 */
public class a_2 {

	private static String appId;
	private static String userId;

	/**
	 * Starts the SDK. The user id may be null; the security token is not needed by the stand-in.
	 */
	public static void a(String appId, String userId, String securityToken, Activity activity) {
		a_2.appId = appId;
		a_2.userId = userId;
	}

	/** The app id of the last start, null before any. */
	public static String getAppId() {
		return appId;
	}

	/** The user id of the last start, possibly null. */
	public static String getUserId() {
		return userId;
	}
}
