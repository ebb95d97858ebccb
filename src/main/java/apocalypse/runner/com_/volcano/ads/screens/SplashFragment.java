/*
 * Shows the splash screen, starts the ConfigFetchTask thread, and, once a non-empty config
 * arrives, picks the next step: the finish ad, a package install, or the geo-location screen
 * dialog. configStarted makes sure the fetch starts at most once per created view, whether from
 * onCreateView when online or later from onComplete. Each resume either runs onComplete or shows
 * the offline dialog. onComplete also logs one-time analytics on whether location was on at first
 * and whether it was switched on after the geo dialog.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;

import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;

public class SplashFragment extends Fragment implements ActionListener, ResultListener {
	private String locationProviders = "";
	private MessageSink listener;
	View rootView;
	private AdManager adManager;
	private ScreenTab screen;
	private ScreenTab geoScreen;
	private SharedPreferences prefs;

	/**
	 * Reset in onCreateView and set by whichever of onCreateView or onComplete starts the fetch
	 * first.
	 */
	private boolean configStarted;

	private void startConfigFetch(){
		Thread task = new Thread(new ConfigFetchTask(this));
		task.start();
	}

	// Lets the UI-thread callback reach the private handler below.
	static void deliverConfig(SplashFragment fragment, String config){
		fragment.onConfigReceived(config);
	}

	/**
	 * An empty config means the fetch failed, and that path has already called
	 * startPackageInstall, so nothing more happens.
	 */
	private void onConfigReceived(String config){
		if (!TextUtils.isEmpty(config))
			showNextScreen();
	}
	
	private void showNextScreen(){
		try {
			// If the query throws, screen keeps its previous value, which may still be null.
			screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
			// FullscreenFragment.onComplete shows its geo dialog only when this tab has been set.
			DialogUtils.setScreenTab(screen);
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}

		locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);

		// With location on or the geo dialog skipped, the "banner" preference (default true) picks
		// the finish ad over a package install; otherwise only a "geoLocationDialog" screen opens
		// the geo dialog.
		if (!TextUtils.isEmpty(locationProviders) || AppPrefs.isGeoDialogSkipped()) {
			if (prefs.getBoolean("banner", true))
				adManager.showFinishAd(screen);
			else DialogUtils.startPackageInstall(getActivity());
		} else if (screen.getType().equals("geoLocationDialog")) {
			try {
				geoScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), geoScreen, listener, prefs, adManager);
			} catch (SQLException e) {
				Log.getStackTraceString(e);
			}
		}
	}
	
	@Override
	public void onComplete() {
		locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// Initial location state is logged once, guarded by an AppPrefs flag.
		if (!AppPrefs.isGeoStateLogged()) {
            AppPrefs.setGeoStateLogged(true);
			if (!TextUtils.isEmpty(locationProviders))
				Analytics.getInstance(getActivity()).trackEvent("GEO_ORIGINALLY_INCLUDED", AnalyticsParams.buildParams(getActivity()));
			else Analytics.getInstance(getActivity()).trackEvent("GEO_ORIGINALLY_OFF", AnalyticsParams.buildParams(getActivity()));
		}
		// screen stays null until showNextScreen runs, so this dialog can only appear after a
		// config has arrived at least once.
		if (TextUtils.isEmpty(locationProviders) && screen != null && !AppPrefs.isGeoDialogSkipped()) {
			try {
				geoScreen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), geoScreen, listener, prefs, adManager);
			} catch (SQLException e) {
                Log.getStackTraceString(e);
            }
		}

		// Covers a view created while offline: the first online onComplete starts the fetch.
		if (!configStarted){
			configStarted = true;
			startConfigFetch();
		}

		// Location now on after the geo dialog was shown counts as a turn-on; the finish ad
		// follows only once a screen is loaded.
		if (!TextUtils.isEmpty(locationProviders) && AppPrefs.isGeoDialogShown()) {
			Analytics.getInstance(getActivity()).trackEvent("GEO_DIALOG_UNIQUE_TURN_ON", AnalyticsParams.buildParams(getActivity()));
			if (screen != null)
				adManager.showFinishAd(screen);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (MessageSink) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.activity_splash, null);
		locationProviders = Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// The "banner" flag read in showNextScreen lives in this preference file.
		prefs = getActivity().getApplicationContext().getSharedPreferences("com.rixallab.ads.app.ivhas.PREFERENCE_NAME", Context.MODE_PRIVATE);
		configStarted = false;

		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");

		adManager = new AdManager(getActivity(), listener, rootView);
		AppPrefs.setStep(0);
		AppPrefs.init(getActivity());
		HelperFactory.getHelper().onClear();

		int splashColorIndex = AppPrefs.getSplashColorIndex();
		// The name is built from the stored index, e.g. 2 gives "bg_splash2"; an unknown name
		// yields 0 and getColor then throws Resources.NotFoundException.
		int resId = getResources().getIdentifier("bg_splash" + splashColorIndex, "color", rootView.getContext().getPackageName());
		rootView.findViewById(R.id.root).setBackgroundColor(getResources().getColor(resId));

		// Offline, the fetch waits for an onComplete after connectivity returns.
		if (NetworkChecker.isOnline(getActivity())) {
			startConfigFetch();
			configStarted = true;
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// Dropped before super.onDestroy so the host activity is not held by this fragment.
		listener = null;
		AppPrefs.setScreenActive(false);
		AppPrefs.setAdClicked(false);
		super.onDestroy();
	}

	@Override
	public void onMessage(String message) {

	}

	@Override
	public void onResume() {
		super.onResume();
		// When online, onComplete runs directly; otherwise this fragment is passed to the internet
		// dialog.
		if(NetworkChecker.isOnline(getActivity())){
			onComplete();
		}
		else DialogUtils.showInternetDialog(getActivity(), this);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
