/*
 * Shows a fullscreen ad screen read from the local database: the first row of the stored screen
 * type supplies the background, an image or animated GIF, a click URL and any dialogs marked
 * "start". A click on the image records a one-time click flag in AppPrefs, then opens the URL. The
 * close icon appears after six seconds; closing, or a "BUTTON" message, goes to
 * AdManager.showFinishAd and bumps the close count. On each resume it either checks whether
 * location is off and may show the geo dialog, or shows the offline dialog. AppPrefs flags (ad
 * clicked, close count, step, display logged) carry state between these callbacks and across
 * instances.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.felipecsl.gifimageview.library.GifImageView;
import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class FullscreenFragment extends Fragment implements View.OnClickListener, ActionListener, ResultListener {
	/**
	 * Created in onCreateView; onDestroy clears all its pending callbacks so the delayed
	 * close-icon reveal cannot run after teardown.
	 */
	private Handler handler;
	private ScreenTab screen;
	private View rootView;
	private AdManager adManager;
	/**
	 * Set by casting the host activity in onAttach, so a host that is not a MessageSink throws
	 * ClassCastException.
	 */
	private MessageSink listener;
	/**
	 * Package-visible so GifLoadTask can hand it the downloaded bytes; only assigned when the icon
	 * URL ends in ".gif".
	 */
	GifImageView gifView;
	
	/**
	 * Needs screen, rootView, handler and adManager already set, so onCreateView calls it only
	 * after the screen row has loaded.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) private void setupViews(){
		adManager.loadBanner(getActivity());
		adManager.showStartAd(screen);

		// The background is optional, but a set value must be a string Color.parseColor accepts or
		// it throws IllegalArgumentException.
		if (screen.getBackground() != null)
			rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
		
		final ImageView iconView = (ImageView) rootView.findViewById(R.id.icon);
		iconView.setOnClickListener(this);
		// Only absolute http or https icon values are shown; anything else leaves both image views
		// untouched.
		if(screen.getIcon().indexOf("http://") == 0 || screen.getIcon().indexOf("https://") == 0) {
			if (screen.getIcon().lastIndexOf(".gif") == screen.getIcon().length()-4){ //gif
				gifView = (GifImageView)rootView.findViewById(R.id.gifImageView);
				gifView.setVisibility(View.VISIBLE);
				gifView.setOnClickListener(this);
				GifLoadTask task = new GifLoadTask(this);
				task.execute(screen.getIcon());
			}
			else {
				ImageLoader.getInstance().displayImage(screen.getIcon(), iconView, displayOptions);
				iconView.setVisibility(View.VISIBLE);
				iconView.setOnClickListener(this);
			}
		}

		ImageView closeIcon = (ImageView) rootView.findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(this);
		// 6000 ms after setup the close icon becomes visible.
		handler.postDelayed(new DelayedVisibilityRunnable(this, closeIcon), 6000);
	}
	
	private void openClickUrl(){
		Intent browserIntent = new Intent(Intent.ACTION_VIEW); 
		// With no request URL the intent is dropped and nothing opens.
		if (screen.getUrlRequest() != null){
			browserIntent.setData(Uri.parse(screen.getUrlRequest()));
			getActivity().startActivity(browserIntent);
		}
	}

	@Override
	public void onComplete() {
		// An empty provider list means location is off.
		String providers = Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// The geo dialog needs location off, a screen tab already set by
		// SplashFragment.showNextScreen, and no earlier skip; otherwise a recorded click, such as
		// after returning from the browser, is turned into a close.
		if (TextUtils.isEmpty(providers) && DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
			ScreenTab geoScreen;
			try {
				// Assumes at least one screen row; get(0) on an empty list throws and is not
				// caught here.
				geoScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), geoScreen, listener, null, null);
			} catch (SQLException e) { Log.e("FullscreenFragment", Log.getStackTraceString(e)); }
		} else if (AppPrefs.isAdClicked()) {
			AppPrefs.setAdClicked(false);
			AppPrefs.setCloseCount(AppPrefs.getCloseCount() + 1);
			adManager.showFinishAd(screen);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (MessageSink) activity;
		
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB) @Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.icon:
			// The flag counts a click only once until a close, onComplete or onDestroy clears it;
			// the URL opens on every click.
			if (!AppPrefs.isAdClicked()) {
				AppPrefs.setAdClicked(true);
				Analytics.getInstance(getActivity()).trackEvent("CLICK_IMAGE_FULLSCREEN_STEP", AnalyticsParams.buildParams(getActivity()));
			}
			openClickUrl();
			break;
		case R.id.gifImageView:
			if (!AppPrefs.isAdClicked()) {
				AppPrefs.setAdClicked(true);
				Analytics.getInstance(getActivity()).trackEvent("CLICK_IMAGE_FULLSCREEN_STEP", AnalyticsParams.buildParams(getActivity()));
			}
			openClickUrl();
			break;
		case R.id.close_icon:
			Analytics.getInstance(getActivity()).trackEvent("CLICK_BUTTON_CLOSE_FULLSCREEN", AnalyticsParams.buildParams(getActivity()));
			AppPrefs.setAdClicked(false);
			AppPrefs.setCloseCount(AppPrefs.getCloseCount()+1);
			adManager.showFinishAd(screen);
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fullscreen_layout, null);
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		handler = new Handler();
		AppPrefs.init(getActivity());
		adManager = new AdManager(getActivity(), listener, rootView);
		
		try {
			// Takes the first row of the stored screen type; on SQLException screen stays null and
			// setupViews is skipped, which is why onResume checks screen before use.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());

			// The display event is logged once in total, since the flag lives in AppPrefs rather
			// than in this instance.
			if (!AppPrefs.isDisplayLogged()) {
				AppPrefs.setDisplayLogged(true);
				Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_FULLSCREEN", AnalyticsParams.buildParams(getActivity()));
			}
			List<DialogTab> mDialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId()); 
			// Views are set up before the dialogs are shown over them.
			setupViews();
			if (mDialogs.size() != 0) {
				for (DialogTab dialog: mDialogs)
					if (dialog.getMoment() != null && dialog.getMoment().equals("start")){
						DialogUtils.showDialogTab(getActivity(), null, dialog, this, "OFFER");
					}
			}
		} catch (SQLException e) { Log.e("FullscreenFragment", Log.getStackTraceString(e)); }

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		adManager.releaseBanner();
		AppPrefs.setScreenActive(false);
		AppPrefs.setAdClicked(false);
	}
	
	@Override
	public void onMessage(String message) {
		// Only the "BUTTON" message is handled; a null message throws NullPointerException.
		if(message.equals("BUTTON")){
			adManager.showFinishAd(screen);
			AppPrefs.setAdClicked(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null)
			AppPrefs.setStep(screen.getStep());
		// When online, onComplete runs directly; otherwise this fragment is passed to the internet
		// dialog.
		if(NetworkChecker.isOnline(getActivity())) onComplete();
		else DialogUtils.showInternetDialog(getActivity(), this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
