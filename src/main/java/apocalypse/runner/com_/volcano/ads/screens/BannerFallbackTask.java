/*
 * Switches the appwall screen to a banner wall. It hides the offer layout, shows the banner layout
 * and loads the screen's banner count, or 5 when that count is 0. When the screen requires
 * downloads, it sends an analytics event once, guarded by a persisted flag. Everything is reached
 * through the loader's fragment field.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import com.rixallab.ads.analytics.Analytics;

class BannerFallbackTask implements Runnable {
	final AppwallOfferLoader loader;

	BannerFallbackTask(AppwallOfferLoader loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		if (!AppPrefs.isAdsInsteadReported()
				&& loader.fragment.screen.getCountDownloadOffer() > 0) {
			Analytics.getInstance(loader.fragment.getActivity())
					.trackEvent("ADS_INSTEAD_APPWALL_ON_APPWALL_STEP",
							AnalyticsParams
									.buildParams(loader.fragment.getActivity()));
			AppPrefs.setAdsInsteadReported(true);
		}
		loader.fragment.appwallView.findViewById(R.id.appwall_layout).setVisibility(
				View.GONE);
		// Both branches show the same layout; only the banner count differs.
		if (loader.fragment.screen.getCountBanner() != 0) {
			loader.fragment.appwallView.findViewById(R.id.banner_wall_layout).setVisibility(
					View.VISIBLE);
			loader.fragment.bannerManager.loadBanners(loader.fragment.screen
					.getCountBanner());
		} else {
			loader.fragment.appwallView.findViewById(R.id.banner_wall_layout).setVisibility(
					View.VISIBLE);
			loader.fragment.bannerManager.loadBanners(5);
		}
	}
}
