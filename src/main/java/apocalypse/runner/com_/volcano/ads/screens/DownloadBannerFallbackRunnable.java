package apocalypse.runner.com_.volcano.ads.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.rixallab.ads.analytics.Analytics;

/**
 * Replaces the appwall with the banner wall and enables button_1. The button takes the style of the
 * screen's first button when it has one.
 */
class DownloadBannerFallbackRunnable implements Runnable {

	final LoadAppwallRunnable parent;

	DownloadBannerFallbackRunnable(LoadAppwallRunnable parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// Sent once; the persisted flag stops later fallbacks from tracking again.
		if (!AppPrefs.isFinalAdsInsteadAppwallSent()) {
			Analytics.getInstance(parent.fragment.getActivity()).trackEvent(
					"FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL",
					AnalyticsParams.buildParams(parent.fragment
							.getActivity()));
			AppPrefs.setFinalAdsInsteadAppwallSent(true);
		}
		parent.fragment.rootView.findViewById(R.id.appwall_layout)
		.setVisibility(View.GONE);
		// A banner count of zero means five banners.
		if (parent.fragment.screen.getCountBanner() != 0) {
			parent.fragment.rootView.findViewById(R.id.banner_wall_layout)
			.setVisibility(View.VISIBLE);

			parent.fragment.wallController.loadBanners(
					parent.fragment.screen.getCountBanner());
		} else {
			parent.fragment.rootView.findViewById(R.id.banner_wall_layout)
			.setVisibility(View.VISIBLE);
			parent.fragment.wallController
			.loadBanners(5);
		}
		Button btn = (Button) parent.fragment.rootView
				.findViewById(R.id.button_1);
		btn.setEnabled(true);
		if (!parent.fragment.buttons.isEmpty()) {
			GradientDrawable gd = new GradientDrawable();
			// Radius and color are set only when that button has them; otherwise the drawable
			// keeps its defaults.
			if (parent.fragment.buttons.get(0).getRadius() != 0)
				gd.setCornerRadius(parent.fragment.buttons.get(0)
						.getRadius());
			if (parent.fragment.buttons.get(0).getColor() != null)
				gd.setColor(Color.parseColor(parent.fragment.buttons.get(0)
						.getColor()));
			btn.setBackgroundDrawable(gd);
		}
	}
}
