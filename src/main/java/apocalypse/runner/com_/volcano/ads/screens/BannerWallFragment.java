/*
 * Shows a screen of banner ads, built from database records picked by the screen type stored in
 * AppPrefs, and keeps the first button locked until enough offers are installed. onCreateView
 * inflates the layout, loads the screen record, registers this fragment with
 * AppInstallingReceiver, logs the display once, and calls setupScreen. It then shows the screen's
 * dialogs that are marked "start". onOfferInstalled counts each install and unlocks button_1 when
 * the stored count reaches the screen's required number. Clicking button_1 advances the stored
 * page and opens the button's dialogs. Progress is shared with other code only through the static
 * AppPrefs values.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.banners.widget.BannerView;

import java.sql.SQLException;
import java.util.List;

/**
 * Most fields are filled by onCreateView and setupScreen. onAttach runs before onCreateView in the
 * Fragment lifecycle, so listener is already set when it is passed to AdManager.
 */
public class BannerWallFragment extends Fragment implements ResultListener,
		View.OnClickListener, ActionListener {
	private MessageSink listener;
	private AdManager screenController;
	private ScreenTab screen;
	private TextView currentInstallCounter;
	private List<ButtonTab> buttons;
	private View rootView;
	private ButtonTab currentButton;
	private GlobalOptionsTab globalOptions;
	private int bannerCount;
	private AppWallTabStyler styler;

	/**
	 * Needs rootView, styler and screenController from onCreateView. showStartAd receives the
	 * screen loaded in onCreateView, because screen is only queried again after that call.
	 */
	private void setupScreen() {

		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.circlePageIndicator);

		// The indicator takes its size and position from stored prefs. Each color is parsed only
		// when its string is non-empty. Color.parseColor throws IllegalArgumentException on a
		// string it cannot read, and the SQLException handler below does not catch that.
		if (AppPrefs.isIndicatorEnabled()) {

			circlePageIndicator.setMax(AppPrefs.getIndicatorCount());
			circlePageIndicator.setCurrentItem(AppPrefs.getCurrentPage());

			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
			
				circlePageIndicator
						.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}

			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				
				circlePageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			circlePageIndicator.setVisibility(View.VISIBLE);

		} else
			circlePageIndicator.setVisibility(View.GONE);

		screenController.loadBanner(getActivity());
		screenController.showStartAd(screen);

		TextView formTitle = (TextView) rootView
				.findViewById(R.id.form_title);

		TextView formDescription = (TextView) rootView
				.findViewById(R.id.form_description);

		try {

			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);

			// Global options are loaded only when one of the four screen fields is null. In this
			// method they are used only as the background fallback.
			if (screen.getIcon() == null || screen.getTitle() == null
					|| screen.getDescription() == null
					|| screen.getBackground() == null)
				globalOptions = HelperFactory.getHelper()
						.getGlobalOptionsDao().getAllGlobalOptions().get(0);

			if (screen.getBackground() != null)
				rootView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			else
				rootView.setBackgroundColor(Color.parseColor(globalOptions
						.getBackground()));

			// A screen without a linked form title hides the title view. Otherwise the title is
			// styled from the TextOptions record with the matching id.
			if (screen.getFormTitle() != null) {

				TextOptionsTab textTitle = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId()).get(0);

				styler.applyTextStyle(rootView.getContext(),formTitle, textTitle);
			} else {

				formTitle.setVisibility(View.GONE);
			}

			if (screen.getFormDescription() != null) {

				TextOptionsTab textDescription = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId())
						.get(0);

				styler.applyTextStyle(rootView.getContext(),formDescription, textDescription);

			} else {

				formDescription.setVisibility(View.GONE);
			}

			// Defaults to five banners when the screen does not specify a count
			bannerCount = screen.getCountBanner() != 0 ? screen
					.getCountBanner() : 5;

			// Banner views are found by name, so a count of 3 shows banner1, banner2 and banner3.
			// The layout must hold a view for every index up to bannerCount, or findViewById
			// returns null and setVisibility throws.
			for (int i = 0; i < bannerCount; i++ ) {

				int bannerId = getResources().getIdentifier("banner"+(i + 1),
						"id", rootView.getContext().getPackageName());

				BannerView bannerView = (BannerView) rootView
						.findViewById(bannerId);
				bannerView.setVisibility(View.VISIBLE);

				bannerView.a(AdPlacements.getPlacement(getActivity(), getActivity().getString(R.string.placement)));
			}

			// The counter row is shown only when the screen asks for it and the required install
			// count is nonzero. Otherwise it keeps its layout default.
			LinearLayout counterContainer = (LinearLayout) rootView
					.findViewById(R.id.count_appwall_container);

			// Looked up even when the counter is hidden, since onOfferInstalled counts any install.
			currentInstallCounter = (TextView) rootView
					.findViewById(R.id.current_install_appwall);
			if (screen.isVisibleCounterOffer()
					&& screen.getCountDownloadOffer() != 0) {

				counterContainer.setVisibility(View.VISIBLE);

				TextView maxInstallCounter = (TextView) rootView
						.findViewById(R.id.max_install_appwall);

				maxInstallCounter.setText(Integer.toString(screen
						.getCountDownloadOffer()));

				currentInstallCounter.setText("0");
			}

			// Button record i is bound to the view named "button_" + (i + 1). Every bound button
			// starts disabled with this fragment as its click listener.
			buttons = HelperFactory.getHelper().getButtonDao()
					.getButtonsScreen(screen.getId());

			Button btButton;

			for (int i = 0; i < buttons.size(); i++ ) {

				currentButton = buttons.get(i);

				int resourceId = getResources().getIdentifier("button_" + (i + 1),
						"id", rootView.getContext().getPackageName());

				btButton = (Button) rootView.findViewById(resourceId);
				btButton.setEnabled(false);

				btButton.setOnClickListener(this);
				btButton.setVisibility(View.VISIBLE);

				// This shadows the field. After the loop, the field holds the last button.
				ButtonTab currentButton = buttons.get(i);

				// When no installs are required, the button goes through bindTimedButton.
				// Otherwise it only gets the plain style until onOfferInstalled re-enables it.
				if (screen != null && screen.getCountDownloadOffer() == 0) {

					styler.bindTimedButton(rootView.getContext(),btButton, currentButton);
				} else {
					styler.applyButtonStyle(rootView.getContext(),btButton, currentButton);
				}

				// The corner radius is set only when it is nonzero. A fill is set only when the
				// record has a color.
				GradientDrawable gd = new GradientDrawable();

				if (currentButton.getRadius() != 0) {
					gd.setCornerRadius(currentButton.getRadius());
				}

				if (currentButton.getColor() != null) {
					gd.setColor(Color.parseColor("#CCCCCC"));
				}

				if (gd != null)
					btButton.setBackgroundDrawable(gd);
			}

		} catch (SQLException e) {

			// After a database failure, every setup step that comes after the failing query is
			// skipped.
			Log.e("BannerWallFragment", Log.getStackTraceString(e));
		}

	}

	// Counts an installed offer and enables the first button once the required number is reached
	public void onOfferInstalled() {

		Analytics.getInstance(getActivity()).trackEvent(
				"INSTALL_OFFER_BANNER_WALL_STEEP",
				AnalyticsParams.buildParams(getActivity()));

		// The count is kept in AppPrefs and reset to 0 in onDestroy. The text view is updated even
		// when its container is hidden.
		AppPrefs.setInstalledOffers(AppPrefs.getInstalledOffers() + 1);
		currentInstallCounter.setText(Integer.toString(AppPrefs.getInstalledOffers()));
	
		AppPrefs.setOfferPackage("");

		if (screen != null) {

			// The check is an exact match. With 3 required installs, the third install makes the
			// count 3 and unlocks button_1 with the first record's style. A fourth install (count
			// 4) does not match again.
			if (AppPrefs.getInstalledOffers() == screen
					.getCountDownloadOffer()) {

				int resourceId = getResources().getIdentifier("button_" + 1,
						"id", rootView.getContext().getPackageName());

				Button button = (Button) rootView.findViewById(resourceId);

				button.setOnClickListener(this);
				
				button.setEnabled(true);

				styler.applyButtonStyle(rootView.getContext(),button,
						buttons.get(0));
			}
		}

	}

	@Override
	public void onMessage(String message) {

		// Only "BUTTON" is acted on; every other message is ignored.
		if (message.equals("BUTTON")) {
			screenController.showFinishAd(screen);
			AppPrefs.setFinishPending(false);
		}

	}

	@Override
	public void onComplete() {

		// The first screen's dialog is shown only when no location providers are allowed,
		// DialogUtils.getScreenTab() is non-null and AppPrefs.isGeoDialogSkipped() is false. Otherwise the normal completion
		// path runs.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext()
				.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
                && DialogUtils.getScreenTab() != null
				&& !AppPrefs.isGeoDialogSkipped()) {

			// The dialog uses the first of all stored screens, not the current one, and passes the
			// activity's MessageSink.
			try {

				ScreenTab firstScreen = HelperFactory.getHelper().getScreenDao()
						.getAllScreens().get(0);

			DialogUtils.showScreenDialog(
						getActivity(), firstScreen, listener, null, null);

			} catch (SQLException e) {
				Log.e("BannerWallFragment", Log.getStackTraceString(e));
			}
		} else {

			if (AppPrefs.isFinishPending()) {

				// The flag is cleared before the page is advanced. onComplete runs on every online
				// resume, so this prevents one pending finish from advancing the page twice.
				AppPrefs.setFinishPending(false);
				
				AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
				screenController.showFinishAd(screen);

			}

			if (screen != null) {

				// With no required installs, button_1 gets its click listener again. Its enabled
				// state is not changed here.
				if (screen.getCountDownloadOffer() == 0) {

					int resourceId = getResources().getIdentifier("button_" + 1,
							"id", rootView.getContext().getPackageName());

					Button button = (Button) rootView.findViewById(resourceId);

					button.setOnClickListener(this);
				}
			}

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host activity must implement MessageSink; any other activity causes a
		// ClassCastException here.
		listener = (MessageSink) activity;

	}

	@Override
	public void onClick(View v) {

		// Only button_1 is handled. Other numbered buttons set up in setupScreen fall through and
		// do nothing.
		switch (v.getId()) {
		case R.id.button_1:

			// The event name carries the stored banner wall count, so clicks from different walls
			// are logged separately.
			Analytics.getInstance(getActivity()).trackEvent(
					"CLICK_BUTTON_BANNER_WALL_" + AppPrefs.getBannerWallCount(),
					AnalyticsParams.buildParams(getActivity()));

			AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);

			DialogUtils.showButtonDialogs(
	        		getActivity(), listener, buttons.get(0), screen, this);

			// Clears the fragment and package name held by AppInstallingReceiver once the button's
			// dialogs have been opened.
			AppInstallingReceiver.setFragment(null);
			AppInstallingReceiver.setPackageName("");

			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.banner_wall, null);

		
		// AppPrefs must be initialised before any of the AppPrefs reads below and in setupScreen.
		AppPrefs.init(getActivity());

		styler = new AppWallTabStyler();
		screenController = new AdManager(getActivity(), listener, rootView);

		try {

			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);

			// Stores the step of the first record that matches the stored screen type. onResume
			// stores it again.
			AppPrefs.setStep(screen.getStep());

			AppInstallingReceiver.setFragment(this);
			AppInstallingReceiver.setPackageName("");

			// Both the display event and its counter increment depend on AppPrefs.isBannerWallDisplayed().
			if (!AppPrefs.isBannerWallDisplayed()) {

				// The count is raised before the event is sent, so the second wall logs
				// DISPLAY_SCREEN_BANNER_WALL_2. While the flag stays true, rebuilding the view
				// logs nothing.
				AppPrefs.setBannerWallCount(AppPrefs.getBannerWallCount() + 1);

				AppPrefs.setBannerWallDisplayed(true);

				Analytics.getInstance(getActivity()).trackEvent(
						"DISPLAY_SCREEN_BANNER_WALL_" + AppPrefs.getBannerWallCount(),
						AnalyticsParams.buildParams(getActivity()));

			}

			// Dialogs are fetched before setupScreen but shown after it, so the screen is already
			// styled when they appear.
			List<DialogTab> dialogs = HelperFactory.getHelper()
					.getDialogDao().getDialogsScreen(screen.getId());

			setupScreen();

			if (dialogs.size() != 0) {

				for (DialogTab dialogTab : dialogs) {

					// Dialogs with a null moment, or any moment other than "start", are skipped.
					if (dialogTab.getMoment() != null
							&& dialogTab.getMoment().equals("start")) {

						DialogUtils.showDialogTab(
								getActivity(), null, dialogTab, this,
								"OFFER");

					}
				}
			}

		} catch (SQLException e) {
			Log.e("BannerWallFragment", Log.getStackTraceString(e));
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Resets the stored flags and the install count, so the next wall starts from zero.
		AppPrefs.setFinishPending(false);
		AppPrefs.setScreenActive(false);
		
		screenController.releaseBanner();

		AppPrefs.setInstalledOffers(0);

		// Walks the same banner ids that setupScreen made visible. If setupScreen failed before
		// setting bannerCount, the count is 0 and the loop is skipped.
		for (int i = 0; i < bannerCount; i++) {
			int bannerId = getResources().getIdentifier("banner"+(i + 1),
					"id", rootView.getContext().getPackageName());

			BannerView bannerView = (BannerView) rootView
					.findViewById(bannerId);

			bannerView.a();

		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		super.onResume();

		// Stores the step again in case another screen changed it while this one was paused.
		if (screen != null)
			AppPrefs.setStep(screen.getStep());

		// Every resume goes either to onComplete or, when offline, to an internet dialog that uses
		// this fragment as its listener.
		if (NetworkChecker.isOnline(getActivity()))
			onComplete();
		else

			DialogUtils.showInternetDialog(getActivity(), this);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	public void onStart() {

		super.onStart();
		// Analytics start and stop calls are paired with this fragment's own onStart and onStop.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {

		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
