/*
 * Builds the final ad screen. onCreateView loads the screen row for the stored screen type,
 * records analytics and calls populateScreen. populateScreen styles the header, texts and buttons
 * from database rows, then starts either a background appwall download or the banner wall. The
 * appwall runnables in this package reach back into the package-private fields to fill views on
 * the UI thread. Clicking button_1 records a one-time conversion and starts a thread that opens
 * the internal app and finishes the activity. Each resume while online reruns the offer-install
 * and location checks in onComplete.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.analytics.AnalyticsEvent;

import java.sql.SQLException;
import java.util.List;

public class FinalScreenFragment extends Fragment implements
View.OnClickListener, ActionListener, ResultListener {
	/**
	 * Assigned in populateScreen before the appwall download starts, so it is set by the time the
	 * appwall runnables add offer views.
	 */
	LinearLayout appwallContainer;
	/**
	 * Index 0 is the row bound to button_1; its advertising entry and its radius and color are
	 * also used on click and by the banner fallback.
	 */
	List<ButtonTab> buttons;

	private AppWallTabStyler textStyler;
	ScreenTab screen;
	View rootView;
	/**
	 * Set only by a button_1 click; onDestroy interrupts it if it was started.
	 */
	private Thread workerThread;

	/**
	 * Loaded only when needed: the first global options row, read when the header lacks a value or
	 * the screen has no background.
	 */
	private GlobalOptionsTab globalOptions;
	private LinearLayout progressLayout;
	/**
	 * The attached activity cast in onAttach; handed to AdManager and the geo dialog, and cleared
	 * in onDestroy.
	 */
	private MessageSink host;
	AdManager wallController;

	/**
	 * Written by LoadAppwallRunnable on its background thread, then read by the runnables it posts
	 * to the UI thread.
	 */
	List<OfferItem> appwallOffers;
	LinearLayout maxCounter;
	/**
	 * Stays null unless populateScreen sees a nonzero download-offer count;
	 * DownloadAppwallRunnable checks for that null before clamping.
	 */
	TextView counterText;

	/**
	 * Starts a new thread that is not kept in a field; the runnable chooses the appwall or banner
	 * UI from the result and the screen's download-offer count.
	 */
	private void loadAppwall(String path) {
		new Thread(new LoadAppwallRunnable(this, path)).start();
	}

	/**
	 * Needs rootView, screen and wallController already set, which onCreateView does first. Each
	 * text style is the first TextOptions row for the referenced text's id. An SQLException skips
	 * the rest of the setup, so no wall is loaded.
	 */
	private void populateScreen() {
		CirclePageIndicator mIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.circlePageIndicator);
		if (AppPrefs.isIndicatorEnabled()) {
			mIndicator.setMax(AppPrefs.getIndicatorCount());
			mIndicator.setCurrentItem(AppPrefs.getCurrentPage());
			// Each color is parsed only when non-empty; otherwise the indicator keeps its own
			// default.
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor()))
				mIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor()))
				mIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			mIndicator.setVisibility(View.VISIBLE);
		} else {
			mIndicator.setVisibility(View.GONE);
		}
		wallController.showStartAd(screen);

		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView
				.findViewById(R.id.description);
		TextView formTitle = (TextView) rootView.findViewById(R.id.form_title);
		TextView formDescription = (TextView) rootView
				.findViewById(R.id.form_description);
		progressLayout = (LinearLayout) rootView
				.findViewById(R.id.progress_layout);

		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
		TextView appwallTitle = (TextView) rootView
				.findViewById(R.id.title_appwall);
		try {
			if (screen.isDisplayHeader()) {
				// fall back to the global options when the screen leaves something unset
				if (screen.getIcon() == null || screen.getTitle() == null
						|| screen.getDescription() == null
						|| screen.getBackground() == null) {
					List<GlobalOptionsTab> allGlobalOptions = HelperFactory
							.getHelper().getGlobalOptionsDao()
							.getAllGlobalOptions();
					globalOptions = allGlobalOptions.get(0);
				}
				// A null or empty header color uses the fixed default; the 15px corner radius
				// applies either way.
				GradientDrawable gd = new GradientDrawable();
				gd.setCornerRadius(15);
				if (!TextUtils.isEmpty(screen.getHeaderColor())) {
					gd.setColor(Color.parseColor(screen.getHeaderColor()));
				} else {
					gd.setColor(Color.parseColor("#01839b"));
				}
				header.setBackgroundDrawable(gd);
				if (screen.getTitle() != null) {
					List<TextOptionsTab> titleStyles = HelperFactory
							.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId());
					TextOptionsTab titleStyle = titleStyles.get(0);
					textStyler.applyTextStyle(rootView.getContext(), title,
							titleStyle);
				} else {
					// Reached only when the screen title is null, which is one of the conditions
					// that loaded globalOptions above, so it is set here.
					List<TextOptionsTab> titleStyles = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(globalOptions.getTitle().getId());
					TextOptionsTab titleStyle = titleStyles.get(0);
					textStyler.applyTextStyle(rootView.getContext(), title,
							titleStyle);

				}
				// Replaces every occurrence of the placeholder in the view's current text with the
				// internal app's name string.
				title.setText(
						title.getText().toString().replace("<<INTERNAL_APP>>", 
								getResources().getString(R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					List<TextOptionsTab> descrStyles = HelperFactory
							.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getDescription().getId());
					TextOptionsTab descrStyle = descrStyles.get(0);
					textStyler.applyTextStyle(rootView.getContext(),
							description, descrStyle);

				} else {
					// As with the title, a null screen description means globalOptions was loaded
					// by the check above.
					List<TextOptionsTab> descrStyles = HelperFactory
							.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									globalOptions.getDescription().getId());
					TextOptionsTab descrStyle = descrStyles.get(0);
					textStyler.applyTextStyle(rootView.getContext(),
							description, descrStyle);
				}

			} else {
				header.setVisibility(View.GONE);
			}
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			} else {
				// Global options are only loaded with the header
				if (globalOptions == null) {
					globalOptions = HelperFactory.getHelper()
							.getGlobalOptionsDao().getAllGlobalOptions().get(0);
				}
				rootView.setBackgroundColor(Color.parseColor(globalOptions
						.getBackground()));
			}
			if (screen.getFormTitle() != null) {
				List<TextOptionsTab> formTitleStyles = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId());
				TextOptionsTab formTitleStyle = formTitleStyles.get(0);
				textStyler.applyTextStyle(rootView.getContext(), formTitle,
						formTitleStyle);
			} else {
				formTitle.setVisibility(View.GONE);
			}
			if (screen.getFormDescription() != null) {
				List<TextOptionsTab> formDescriptionStyles = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId());
				TextOptionsTab formDescriptionStyle = formDescriptionStyles.get(0);
				textStyler.applyTextStyle(rootView.getContext(),
						formDescription, formDescriptionStyle);
			} else {
				formDescription.setVisibility(View.GONE);
			}
			// Unlike the form texts, an unset appwall title keeps its layout text and visibility.
			if (screen.getTitleAppwall() != null) {
				List<TextOptionsTab> appwallTitleStyles = HelperFactory
						.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getTitleAppwall().getId());
				TextOptionsTab appwallTitleStyle = appwallTitleStyles.get(0);
				textStyler.applyTextStyle(rootView.getContext(), appwallTitle,
						appwallTitleStyle);
			}
			buttons = HelperFactory.getHelper().getButtonDao()
					.getButtonsScreen(screen.getId());
			// buttons are bound in order to the layout ids button_1, button_2, ...
			for (int c = 0; c < buttons.size(); c++) {
				ButtonTab b = buttons.get(c);
				// Example: the third row (c = 2) looks up the id named button_3 in this app's
				// package.
				int buttonID = getResources().getIdentifier(
						"button_" + (c + 1), "id",
						rootView.getContext().getPackageName());
				Button button = (Button) rootView.findViewById(buttonID);
				// Every bound button gets this fragment as its listener, but onClick acts only on
				// button_1.
				button.setOnClickListener(this);
				button.setVisibility(View.VISIBLE);
				textStyler.bindTimedButton(rootView.getContext(), button, b);

			}

			appwallContainer = (LinearLayout) rootView
					.findViewById(R.id.container_appwall);
			maxCounter = (LinearLayout) rootView
					.findViewById(R.id.count_appwall_container);
			if (screen.getCountDownloadOffer() != 0) {
				counterText = (TextView) rootView
						.findViewById(R.id.max_install_appwall);
				counterText.setText(Integer.toString(screen
						.getCountDownloadOffer()));
			}

			// With an appwall URL no banners start here; LoadAppwallRunnable posts a banner
			// fallback only when the download fails or yields no offers.
			if (screen.getAppwallUrl() != null) {
				loadAppwall(screen.getAppwallUrl() == null ? ""
						: screen.getAppwallUrl());
			} else if (screen.getCountBanner() != 0) {
				rootView.findViewById(R.id.banner_wall_layout).setVisibility(
						View.VISIBLE);
				wallController.loadBanners(screen.getCountBanner());

			} else if (screen.getAppwallUrl() == null
					&& screen.getCountBanner() == 0) {
				rootView.findViewById(R.id.banner_wall_layout).setVisibility(
						View.VISIBLE);
				wallController.loadBanners(5);
			}

		} catch (SQLException e) {
			Log.e("FinalScreenFragment", Log.getStackTraceString(e));
		}


	}

	/**
	 * The "iconv" flag defaults to true when absent. commit writes false synchronously before the
	 * event is sent, so later clicks never report again.
	 */
	public void trackConversion(){
		SharedPreferences pref = getActivity().getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE); 
		// the conversion is reported only once per install
		if(pref.getBoolean("iconv", true) ){
			SharedPreferences.Editor e = pref.edit();
			e.putBoolean("iconv", false); 
			e.commit();
			Log.d("Interstitial", "conversion...");
			Analytics.getInstance(getActivity()).trackStandardEvent(AnalyticsEvent.CONVERSION,
					AnalyticsParams.buildParams(getActivity()));
		}
	}

	@Override
	public void onMessage(String msg) {

	}
	/**
	 * The offer-install check runs first, then the location check; onResume calls this on every
	 * resume while online.
	 */
	@Override
	public void onComplete() {
		String locationProviders = Settings.Secure.getString(rootView
				.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		// A saved offer package is counted once it is installed. The stored name is cleared first
		// so later resumes skip it, and the installed-offer count goes up by one, e.g. from 2 to
		// 3.
		if(!TextUtils.isEmpty(AppPrefs.getOfferPackage()))
		{
			if(DialogUtils.isAppInstalled(getActivity(),
					AppPrefs.getOfferPackage()))
			{

				AppPrefs.setOfferPackage("");
				Analytics.getInstance(getActivity())
				.trackEvent("INSTALL_OFFER_FINAL_STEEP", AnalyticsParams.buildParams(getActivity()));		
				AppPrefs.setInstalledOfferCount(AppPrefs.getInstalledOfferCount()+1);
			}
		}

		// An empty allowed-providers setting means no location provider is enabled. In that case
		// the first screen row is shown as a dialog, unless DialogUtils has no screen tab or the
		// geo dialog was marked skipped.
		if (TextUtils.isEmpty(locationProviders)) {
			if (DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {

				try {
					List<ScreenTab> screens = HelperFactory.getHelper()
							.getScreenDao().getAllScreens();
					ScreenTab req = screens.get(0);
					DialogUtils.showScreenDialog(getActivity(), req,
							host, null, null);
				} catch (SQLException e) {
					Log.e("FinalScreenFragment", Log.getStackTraceString(e));
				}

			}
		}


	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity does not implement MessageSink. onAttach runs
		// before onCreateView, so host is set when AdManager receives it.
		host = (MessageSink) activity;
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.button_1:
			// Hiding the button stops a second click while the exit thread runs; progressLayout
			// was assigned in populateScreen.
			button.setVisibility(View.GONE);
			progressLayout.setVisibility(View.VISIBLE); 
			// The ad is shown only when the first button row has an advertising entry.
			if(buttons != null &&  buttons.size()>0 && buttons.get(0).getButtonAdvertising() != null){
				wallController.showButtonAd(buttons.get(0));
			}
			trackConversion();
			// ExitAppRunnable runs on this thread, not the UI thread, and finishes the activity.
			workerThread = new Thread(new ExitAppRunnable(this));
			workerThread.start();

			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on final_layout's root are not
		// applied against container.
		rootView = inflater.inflate(R.layout.final_layout, null);
		// Must come before every AppPrefs call below and in populateScreen.
		AppPrefs.init(getActivity());
		textStyler = new AppWallTabStyler();
		wallController = new AdManager(getActivity(), host, rootView);
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		try {
			// Takes the first screen row for the stored type. If the query throws, screen stays
			// null and the view is returned unpopulated.
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType())
					.get(0);

			AppPrefs.setStep(screen.getStep());
			// The flag is set before tracking, so the display is reported only once.
			if (!AppPrefs.isFinalScreenDisplaySent()) {
				AppPrefs.setFinalScreenDisplaySent(true);
				Analytics.getInstance(getActivity()).trackEvent(
						"DISPLAY_SCREEN_FINAL",
						AnalyticsParams.buildParams(getActivity()));

			}
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
					.getDialogsScreen(screen.getId());
			populateScreen();
			// Only dialogs whose moment is "start" open, after the screen is populated; the null
			// check lets a missing moment skip the dialog.
			if (dialogs.size() != 0) {
				for (DialogTab dialog : dialogs) {
					if (dialog.getMoment() != null
							&& dialog.getMoment().equals("start")) {
						DialogUtils.showDialogTab(getActivity(), null,
								dialog, this, "OFFER");
					}
				}

			}
		} catch (SQLException e) {
			Log.e("FinalScreenFragment", Log.getStackTraceString(e));

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (workerThread != null)
			workerThread.interrupt();
		AppPrefs.setScreenActive(false);
		host = null;
		AppPrefs.setAdClicked(false);
		// Mirrors the banner branch of populateScreen: without an appwall URL, the same count (the
		// screen's, or 5) is stopped. With a URL nothing is stopped here, even if the banner
		// fallback ran.
		if (screen != null && screen.getAppwallUrl() == null
				&& screen.getCountBanner() != 0) {
			wallController.stopBanners(screen.getCountBanner());
		} else if (screen != null && screen.getAppwallUrl() == null
				&& screen.getCountBanner() == 0) {
			wallController.stopBanners(5);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// screen is null if the query in onCreateView failed. The step is written on every resume
		// so AppPrefs holds this screen's step.
		if(screen !=null){
			AppPrefs.setStep(screen.getStep());
		}
		// When offline, the internet dialog is shown with this fragment as its listener, and
		// onComplete is not run.
		if (NetworkChecker.isOnline(getActivity())) {
			onComplete();
		} else {
			DialogUtils.showInternetDialog(getActivity(), this);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with onActivityStop in onStop.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
