/* Stand-in for the SponsorPay (Fyber) SDK's publisher (an ad service, not served by any registry):
 * the offer wall is a web page, and opening it counts as completing its one offer. */
package com.sponsorpay.publisher;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Offers of the started SDK. The listener of the last request gets the reports, posted to the
 * main looper.
 */
public class a_2 {

	private static OfferListener listener;

	/**
	 * Requests the offers for the activity. The listener is kept for the wall's completed offers.
	 */
	public static void a(Activity activity, OfferListener offerListener) {
		listener = offerListener;
	}

	/**
	 * An Intent that opens the offer wall page.
	 */
	public static Intent a(Activity activity, boolean closeOnRedirect) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("http://config.example/offerwall/fyber?close=" + closeOnRedirect));
	}

	/**
	 * Opens the offer wall from the Intent above and reports its offer completed.
	 */
	public static void showOfferWall(Activity activity, Intent offerWall) {
		activity.startActivity(offerWall);
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onOfferCompleted();
				}
			}
		});
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
