/*
 * Runs on the UI thread once LoadAppwallRunnable has parsed at least one offer for a screen whose
 * download-offer count is positive. It reads and writes the fragment's package-private fields
 * through parent.fragment. It reports a one-time analytics event, adds a view per offer, shows the
 * counter row if the screen asks for it, and lowers the required download count to the number of
 * offers available.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;

import com.rixallab.ads.analytics.Analytics;

/**
 * Fills the download appwall on the UI thread from the fragment's appwall offers, then
 * shows the appwall layout and button_1.
 */
class DownloadAppwallRunnable implements Runnable {

	final LoadAppwallRunnable parent;

	DownloadAppwallRunnable(LoadAppwallRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// This flag is shared with ShowAppwallRunnable, so once either one has reported, neither
		// reports again.
		if (!AppPrefs.isFinalAppwallSent()) {
			Analytics.getInstance(parent.fragment.getActivity()).trackEvent(
					"FINAL_DOWNLOAD_APPWALL",
					AnalyticsParams.buildParams(parent.fragment
							.getActivity()));
			AppPrefs.setFinalAppwallSent(true);
		}
		boolean visible = false;
		// The first item view is built with false and every later one with true.
		for (OfferItem offer : parent.fragment.appwallOffers) {
			parent.fragment.appwallContainer.addView(
					AppWallTabStyler.createItemView(parent.fragment
							.getActivity(), offer, visible,
							"CLICK_OFFER_DOWNLOAD_FINAL_STEEP",
							parent.fragment.screen.getStep()));
			visible = true;
		}
		if (parent.fragment.screen.isVisibleCounterOffer())
			parent.fragment.maxCounter.setVisibility(View.VISIBLE);
		// never show a higher counter than the number of offers actually loaded
		if (parent.fragment.screen.getCountDownloadOffer() > parent.fragment.appwallOffers
				.size() && parent.fragment.counterText != null) {
			// Example: a screen count of 5 with 3 offers sets the text to 3 and stores 3 on the
			// screen, so later reads of the count see 3.
			parent.fragment.counterText.setText(Integer
					.toString(parent.fragment.appwallOffers.size()));
			parent.fragment.screen.setCountDownloadOffer(parent.fragment.appwallOffers
					.size());
		}
		parent.fragment.rootView.findViewById(R.id.appwall_layout)
		.setVisibility(View.VISIBLE);
		parent.fragment.rootView.findViewById(R.id.button_1)
		.setVisibility(View.VISIBLE);
	}
}
