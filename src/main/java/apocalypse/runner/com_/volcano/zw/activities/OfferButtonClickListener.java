/*
 * One listener serves every offer button of IncentOfferWall. onClick dispatches on the view id to
 * the matching network and reads that activity's SDK handles; a handle stays null when its network
 * was not set up. For Supersonic it passes itself as the wall listener, so the same object later
 * gets the completion and unavailability callbacks and routes them to addTenCoins or showNoOffers.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;

import com.supersonicads.sdk.OfferWallListener;
import com.tapjoy.TapjoyConnect;
import com.trialpay.android.base.TrialpayManager;

/**
 * The offer buttons: each runs the offer of its network. A network that was not set up on this
 * screen has no offers. It also hears the Supersonic offer wall it opens: a completed offer earns
 * 10 coins.
 */
class OfferButtonClickListener implements View.OnClickListener, OfferWallListener {
	final IncentOfferWall activity;

	OfferButtonClickListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A switch on R.id values compiles only while they are compile-time constants, as they are
		// in an app module.
		switch (v.getId()) {
			case R.id.button_adcolony:
				activity.showAdColonyOffer();
				break;
			case R.id.button_supersonic:
				if (activity.supersonicSdk != null) {
					// This object is registered as the listener for the wall it opens, which is
					// why it also implements OfferWallListener.
					activity.supersonicSdk.showOfferWall(activity.supersonicRegKey, this);
				} else {
					activity.showNoOffers();
				}
				break;
			case R.id.button_vungle:
				activity.playVideoAd();
				break;
			case R.id.button_fyber:
				if (activity.sponsorIntent != null) {
					com.sponsorpay.publisher.a_2.showOfferWall(activity, activity.sponsorIntent);
				} else {
					activity.showNoOffers();
				}
				break;
			case R.id.button_trialplay:
				if (activity.trialpayVic != null) {
					TrialpayManager.getInstance(activity).open(activity.trialpayVic);
				} else {
					activity.showNoOffers();
				}
				break;
			case R.id.button_tapjoy:
				TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
				// A null instance is handled the same way as a network with no handle.
				if (tapjoy != null) {
					tapjoy.showOffers();
				} else {
					activity.showNoOffers();
				}
				break;
			default:
				// Ids without a case do nothing.
				break;
		}
	}

	@Override
	public void onOfferCompleted() {
		activity.addTenCoins();
	}

	@Override
	public void onOfferWallUnavailable() {
		activity.showNoOffers();
	}
}
