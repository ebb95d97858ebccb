/*
 * Runs on the UI thread once LoadAppwallRunnable has parsed at least one offer for a screen whose
 * download-offer count is 0 or less. It reports a one-time event, adds one view per offer and
 * shows the appwall layout. Unlike the download variant, it leaves the counter and button_1 alone.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;

import com.rixallab.ads.analytics.Analytics;

class ShowAppwallRunnable implements Runnable {

	final LoadAppwallRunnable parent;

	ShowAppwallRunnable(LoadAppwallRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		if (!AppPrefs.isFinalAppwallSent()) {
			Analytics.getInstance(parent.fragment.getActivity()).trackEvent(
					"FINAL_APPWALL",
					AnalyticsParams.buildParams(parent.fragment
							.getActivity()));
			AppPrefs.setFinalAppwallSent(true);
		}
		// As in the download variant, the first item is built with false and every later one with
		// true.
		boolean visible = false;
		for (OfferItem offer : parent.fragment.appwallOffers) {
			parent.fragment.appwallContainer.addView(
					AppWallTabStyler.createItemView(parent.fragment
							.getActivity(), offer, visible,
							"CLICK_OFFER_FINAL_STEEP",
							parent.fragment.screen.getStep()));
			visible = true;
		}
		parent.fragment.rootView.findViewById(R.id.appwall_layout)
		.setVisibility(View.VISIBLE);
	}
}
