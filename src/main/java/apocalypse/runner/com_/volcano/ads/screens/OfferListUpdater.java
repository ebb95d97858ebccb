/*
 * Fills the appwall with one item view per loaded offer, shows the counter if the screen asks for
 * it, and then makes the offer layout visible. The first load is reported to analytics once,
 * guarded by a persisted flag, when downloads are required.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import com.rixallab.ads.analytics.Analytics;

import java.util.Iterator;

class OfferListUpdater implements Runnable {
	final AppwallOfferLoader loader;

	OfferListUpdater(AppwallOfferLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		Iterator<OfferItem> iterator;
		if (!AppPrefs.isAppwallLoadReported()
				&& loader.fragment.screen.getCountDownloadOffer() > 0) {
			Analytics.getInstance(loader.fragment.getActivity()).trackEvent("APPWALL_ON_APPWALL_STEP",
					AnalyticsParams.buildParams(loader.fragment.getActivity()));
			AppPrefs.setAppwallLoadReported(true);
		}
		iterator = loader.fragment.offers.iterator();
		boolean showLines = false;
		while (iterator.hasNext()) {
			OfferItem offerItem = iterator.next();
			loader.fragment.offersContainer
					.addView(AppWallTabStyler.createItemView(loader.fragment.getActivity(), offerItem,
							showLines,
							"CLICK_OFFER_APPWALL_STEEP", loader.fragment.screen.getStep()));

			// The first item is added without a separator line and every later item with one.
			showLines = true;
		}
		if (loader.fragment.screen.isVisibleCounterOffer()) {
			loader.fragment.counterContainer.setVisibility(View.VISIBLE);
		}
		// This caps the required count at the number of offers. With 5 required and 3 offers, the
		// counter and the screen both become 3, so onOfferInstalled's exact match can still be
		// reached.
		if (loader.fragment.screen.getCountDownloadOffer() > loader.fragment.offers
				.size() && loader.fragment.maxCounter != null) {
			loader.fragment.maxCounter.setText(Integer.toString(loader.fragment.offers
					.size()));
			loader.fragment.screen.setCountDownloadOffer(loader.fragment.offers.size());
		}

		loader.fragment.appwallView.findViewById(R.id.appwall_layout).setVisibility(
				View.VISIBLE);
	}
}
