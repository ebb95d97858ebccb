/*
 * Switches a LoadAppwallRunnable's fragment from its app wall to a banner wall by reading that
 * fragment's fields directly. It changes views, so it must run on the main thread.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.rixallab.ads.analytics.Analytics;

class BannerWallRunnable implements Runnable {
	final LoadAppwallRunnable loader;

	BannerWallRunnable(LoadAppwallRunnable loader) {

		this.loader = loader;
	}

	@Override
	public void run() {
		// The final-ad event is tracked once; the flag then suppresses it on later runs.
		if (!AppPrefs.isFinalAdShown()) {
			Analytics.getInstance(loader.fragment.getActivity()).trackEvent("FINAL_ADS_INSTEAD_APPWALL",
					AnalyticsParams.buildParams(loader.fragment.getActivity()));
			AppPrefs.setFinalAdShown(true);
		}
		
		loader.fragment.rootView.findViewById(R.id.appwall_layout).setVisibility(View.GONE);
		// A banner count of 0 falls back to five banners; otherwise the screen's own count is
		// loaded, and both branches show the banner layout.
		if (loader.fragment.screen.getCountBanner() != 0) {
			loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			loader.fragment.wallController.loadBanners(loader.fragment.screen.getCountBanner());
		} else {
			loader.fragment.rootView.findViewById(R.id.banner_wall_layout).setVisibility(View.VISIBLE);
			loader.fragment.wallController.loadBanners(5);
		}
		
		// button_1 is enabled again once the banner wall is in place.
		loader.fragment.rootView.findViewById(R.id.button_1).setEnabled(true);
	}
}
