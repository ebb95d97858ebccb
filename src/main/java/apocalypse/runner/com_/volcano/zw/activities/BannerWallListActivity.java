/*
 * Shows a full-screen wall of banner ads whose count depends on the screen size class, with a
 * close icon that stays hidden for six seconds. onCreate applies a stored background colour,
 * records the step and an analytics event, and starts a banner through AdManager. It then fills
 * the numbered banner views. onDestroy cancels the pending close-icon task and releases the ads,
 * while onStart and onStop report the activity to analytics.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.CrashHandler;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.banners.widget.BannerView;

public class BannerWallListActivity extends Activity implements ActionListener, MessageSink {

    private AdManager adManager;
	private Handler handler;

	/**
	 * Views are found by generated resource name, so amount 3 reaches banner1, banner2 and
	 * banner3. The layout needs ids banner1 up to the largest count used below, or findViewById
	 * returns null and the cast banner cannot be used.
	 */
	private void loadBanners(int amount) {
        for(int i = 0; i < amount; i++) {
            BannerView banner = (BannerView)findViewById(getResources().getIdentifier("banner"+(i+1), "id", getPackageName()));
            banner.a(AdPlacements.getPlacement(BannerWallListActivity.this, getString(R.string.placement)));
        }
    }

    @Override
	public void onWarning(String message) {
		
	}	
			
	@Override
	public void onFailure(String message) {
		
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		CrashHandler.install(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.banner_wall_list);
        View rootView = findViewById(R.id.root);
		// An empty or unset stored colour keeps the layout's own background. A non-empty value
		// must be a string Color.parseColor accepts, such as a #RRGGBB code.
		if (!TextUtils.isEmpty(AppPrefs.getBackgroundColor())) {
			rootView.setBackgroundColor(Color.parseColor(AppPrefs.getBackgroundColor()));
		}
		AppPrefs.init(this);
		AppPrefs.setStep(51);
		Analytics.getInstance(BannerWallListActivity.this).trackEvent("DISPLAY_SCREEN_BANNER_WALL", AnalyticsParams.buildParams(BannerWallListActivity.this));
        adManager = new AdManager(this, this, null);
        adManager.loadBanner(BannerWallListActivity.this);
		
		handler = new Handler();
		ImageView closeImage = (ImageView) findViewById(R.id.close_icon);
		closeImage.setOnClickListener(new CloseClickListener(this));
		closeImage.setVisibility(View.INVISIBLE);
		// the close icon appears after a delay
		handler.postDelayed(new ShowViewRunnable(this, closeImage), 6000);
		// Only the size bits of screenLayout are compared. Small loads 8 banners, normal 10, large
		// 11 and xlarge 18; an undefined size matches no case and loads none.
		switch (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
                loadBanners(8);
				break;
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                loadBanners(10);
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
                loadBanners(11);
				break;
			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                loadBanners(18);
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Passing null removes every pending callback, including the delayed close-icon reveal, so
		// it cannot run after the activity is gone.
		handler.removeCallbacksAndMessages(null);
        adManager.releaseBanner();
        adManager.clearAds();
    }

    @Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics analytics = Analytics.getInstance(getApplicationContext());
		analytics.onActivityStart(BannerWallListActivity.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics analytics = Analytics.getInstance(getApplicationContext());
		analytics.onActivityStop(BannerWallListActivity.this);
	}
}
