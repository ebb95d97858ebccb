package apocalypse.runner.com_.volcano.app.utils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.ads.screens.AnswerFragment;
import apocalypse.runner.com_.volcano.ads.screens.AppwallFragment;
import apocalypse.runner.com_.volcano.ads.screens.BannerFragment;
import apocalypse.runner.com_.volcano.ads.screens.BannerWallFragment;
import apocalypse.runner.com_.volcano.ads.screens.CheckFragment;
import apocalypse.runner.com_.volcano.ads.screens.CoinsFragment;
import apocalypse.runner.com_.volcano.ads.screens.FinalScreenFragment;
import apocalypse.runner.com_.volcano.ads.screens.FortuneFragment;
import apocalypse.runner.com_.volcano.ads.screens.FullscreenFragment;
import apocalypse.runner.com_.volcano.ads.screens.TimerStepFragment;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import com.rixallab.ads.banners.widget.BannerView;
import com.rixallab.ads.interstitial.core.InterstitialAd;
import com.rixallab.ads.video.rewarded.AdManagerListener;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a screen's ads and moves the flow on. A screen's typeAdvertising picks its ad: an
 * "interstitial" shows when the screen starts, a "video" (rewarded) when it finishes, and the next
 * screen follows the video. The next screen is the one with the nearest higher step whose kind
 * has a fragment; it replaces the current one in the host's container.
 */
public class AdManager {

	private static final Map<String, Class<? extends Fragment>> SCREENS = new HashMap<String, Class<? extends Fragment>>();

	static {
		SCREENS.put("age", AgeFragment.class);
		SCREENS.put("check", CheckFragment.class);
		SCREENS.put("fortune", FortuneFragment.class);
		SCREENS.put("banner", BannerFragment.class);
		SCREENS.put("fullscreen", FullscreenFragment.class);
		SCREENS.put("appwall", AppwallFragment.class);
		SCREENS.put("bannerWall", BannerWallFragment.class);
		SCREENS.put("timer", TimerStepFragment.class);
		SCREENS.put("coins", CoinsFragment.class);
		SCREENS.put("answer", AnswerFragment.class);
		SCREENS.put("final", FinalScreenFragment.class);
	}

	private final Activity activity;
	private final MessageSink sink;
	/**
	 * The screen's view, or null for an activity's own layout.
	 */
	private final View rootView;
	private BannerView banner;
	private InterstitialAd interstitial;

	public AdManager(Activity activity, MessageSink sink, View rootView) {
		this.activity = activity;
		this.sink = sink;
		this.rootView = rootView;
	}

	private View findView(int id) {
		return rootView != null ? rootView.findViewById(id) : activity.findViewById(id);
	}

	private String placement(int nameRes) {
		return AdPlacements.getPlacement(activity, activity.getString(nameRes));
	}

	/**
	 * Loads the layout's banner (id banner), if it has one.
	 */
	public void loadBanner(Activity activity) {
		banner = (BannerView) findView(R.id.banner);
		if (banner != null) {
			banner.a(placement(R.string.placement));
		}
	}

	public void releaseBanner() {
		if (banner != null) {
			banner.a();
		}
	}

	private BannerView numberedBanner(int number) {
		return (BannerView) findView(activity.getResources().getIdentifier("banner" + number, "id",
				activity.getPackageName()));
	}

	/**
	 * Shows and loads the banners banner1 to bannerN of the layout.
	 */
	public void loadBanners(int count) {
		for (int i = 1; i <= count; i++) {
			BannerView bannerView = numberedBanner(i);
			bannerView.setVisibility(View.VISIBLE);
			bannerView.a(placement(R.string.placement));
		}
	}

	public void stopBanners(int count) {
		for (int i = 1; i <= count; i++) {
			numberedBanner(i).a();
		}
	}

	/**
	 * Shows the screen's start ad once while the screen is active; the screen clears the flag when
	 * it is destroyed.
	 */
	public void showStartAd(ScreenTab screen) {
		if (AppPrefs.isScreenActive()) {
			return;
		}
		AppPrefs.setScreenActive(true);
		if ("interstitial".equals(screen.getTypeAdvertising())) {
			showInterstitial();
		}
	}

	/**
	 * Shows the screen's finish ad, then the next screen.
	 */
	public void showFinishAd(ScreenTab screen) {
		if ("video".equals(screen.getTypeAdvertising())) {
			showVideo(screen);
		} else {
			nextScreen(screen);
		}
	}

	public void showButtonAd(ButtonTab button) {
		if ("video".equals(button.getButtonAdvertising())) {
			showVideo(null);
		} else if ("interstitial".equals(button.getButtonAdvertising())) {
			showInterstitial();
		}
	}

	public void clearAds() {
		if (interstitial != null) {
			interstitial.destroy();
		}
		com.rixallab.ads.video.rewarded.AdManager.getInstance().release();
	}

	/**
	 * Shows the screen after this one and makes it the current screen type. With none left, the
	 * host hears that the flow cannot go on.
	 */
	public void nextScreen(ScreenTab screen) {
		try {
			ScreenTab next = null;
			for (ScreenTab candidate : HelperFactory.getHelper().getScreenDao().getAllScreens()) {
				if (SCREENS.containsKey(candidate.getType()) && candidate.getStep() > screen.getStep()
						&& (next == null || candidate.getStep() < next.getStep())) {
					next = candidate;
				}
			}
			if (next == null) {
				sink.onFailure("No screen after step " + screen.getStep());
				return;
			}
			AppPrefs.setScreenType(next.getType());
			((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, Fragment.instantiate(activity, SCREENS.get(next.getType()).getName()))
					.commit();
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
	}

	private void showInterstitial() {
		interstitial = new InterstitialAd(activity, placement(R.string.placement_i));
		interstitial.load();
	}

	/**
	 * Plays a rewarded video; when it is over, or cannot play, the screen given (if any) moves on.
	 */
	private void showVideo(final ScreenTab screen) {
		com.rixallab.ads.video.rewarded.AdManager video = com.rixallab.ads.video.rewarded.AdManager.getInstance();
		video.setListener(new AdManagerListener() {
			@Override
			public void onVideoCompleted(com.rixallab.ads.video.rewarded.AdManager ad) {
				moveOn();
			}

			@Override
			public void onVideoFailed(com.rixallab.ads.video.rewarded.AdManager ad) {
				moveOn();
			}

			@Override
			public void onVideoReady(com.rixallab.ads.video.rewarded.AdManager ad) {
			}

			@Override
			public void onVideoUnavailable(com.rixallab.ads.video.rewarded.AdManager ad) {
				moveOn();
			}

			private void moveOn() {
				if (screen != null) {
					nextScreen(screen);
				}
			}
		});
		video.load(placement(R.string.placement_vr), activity);
		video.show();
	}
}
