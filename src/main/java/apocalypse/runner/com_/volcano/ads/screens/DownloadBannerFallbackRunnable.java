package apocalypse.runner.com_.volcano.ads.screens;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.tracking.TrackingData;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.rixallab.ads.analytics.AnalyticsClient;

/**
 * Replaces the appwall with the banner wall and enables button_1. The button is restyled only when
 * the fragment has a text styler.
 */
class DownloadBannerFallbackRunnable implements Runnable {

	final AppwallLoader parent;

	DownloadBannerFallbackRunnable(AppwallLoader par) {
		parent = par;
	}

	@Override
	public void run() {
		// Sent once; the persisted flag stops later fallbacks from tracking again.
		if (!AppPrefs.isFinalAdsInsteadAppwallSent()) {
			AnalyticsClient.getInstance(parent.fragment.getActivity()).trackEvent(
					"FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL",
					TrackingData.from(parent.fragment
							.getActivity()));
			AppPrefs.setFinalAdsInsteadAppwallSent(true);
		}
		parent.fragment.rootView.findViewById(R.id.appwall_layout)
		.setVisibility(View.GONE);
		// A banner count of zero means five banners.
		if (parent.fragment.screen.getCountBanner() != 0) {
			parent.fragment.rootView.findViewById(R.id.banner_wall_layout)
			.setVisibility(View.VISIBLE);

			parent.fragment.appwallContainer.loadBanners(
					parent.fragment.screen.getCountBanner());
		} else {
			parent.fragment.rootView.findViewById(R.id.banner_wall_layout)
			.setVisibility(View.VISIBLE);
			parent.fragment.appwallContainer
			.loadBanners(5);
		}
		Button btn = (Button) parent.fragment.rootView
				.findViewById(R.id.button_1);
		btn.setEnabled(true);
		if (parent.fragment.textStyler != null) {
			GradientDrawable gd = new GradientDrawable();
			// Radius and color are set only when the styler supplies them; otherwise the drawable
			// keeps its defaults.
			if (parent.fragment.textStyler.getRadius() != 0)
				gd.setCornerRadius(parent.fragment.textStyler
						.getRadius());
			if (parent.fragment.textStyler.getColor() != null)
				gd.setColor(Color.parseColor(parent.fragment.textStyler
						.getColor()));
			btn.setBackgroundDrawable(gd);
		}
	}
}
