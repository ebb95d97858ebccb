/*
 * Builds an offer-wall screen from a screen row stored in the database. onCreateView loads the row
 * for the stored screen type, then setupViews styles the header, background and form texts, and
 * either starts a background offer load for an appwall URL or shows a banner wall.
 * onOfferInstalled counts installs in AppPrefs and enables the first button once the screen's
 * required count is reached; clicking it opens that button's dialogs, and onComplete or onMessage
 * later show the finish ad. State is shared through AppPrefs and through package-visible fields
 * that helper runnables in this package read and change.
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
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class AppwallFragment extends Fragment implements View.OnClickListener,
		ResultListener {

	/**
	 * Package-visible so the helper runnables can read it, and OfferListUpdater may lower its
	 * required download count; it is assigned in onCreateView and queried again in setupViews.
	 */
	ScreenTab screen;
	private GlobalOptionsTab globalOptions;
	private AppWallTabStyler textStyler;

	private LinearLayout progressLayout;


	LinearLayout offersContainer;



	LinearLayout counterContainer;
	TextView maxCounter;
	private TextView currentCounter;
	private ButtonTab currentButton;
	private List<ButtonTab> buttons;
	/**
	 * Kept so onStop and onDestroy can interrupt the loader.
	 */
	private Thread loadThread;

	AdManager bannerManager;

	/**
	 * This class never assigns it; OfferListUpdater adds one item view per entry.
	 */
	List<OfferItem> offers;

	View appwallView;
	private MessageSink callback;

	/**
	 * The thread reference is kept in loadThread so the lifecycle methods can interrupt it.
	 */
	private void loadOffers(String appwallUrl) {
		loadThread = new Thread(new AppwallOfferLoader(this, appwallUrl));
		loadThread.start();
	}

	/**
	 * Needs bannerManager, textStyler and appwallView, which onCreateView creates before calling
	 * this, and it reads the screen field before querying it again below.
	 */
	private void setupViews() {
		CirclePageIndicator indicator = (CirclePageIndicator) appwallView
				.findViewById(R.id.circlePageIndicator);
		// The indicator shows the stored current page out of the stored count; each colour is
		// applied only when its stored string is non-empty.
		if (AppPrefs.isIndicatorEnabled()) {
			indicator.setMax(AppPrefs.getIndicatorCount());
			indicator.setCurrentItem(AppPrefs.getCurrentPage());

			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				indicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				indicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}
		progressLayout = (LinearLayout) appwallView.findViewById(R.id.progress_layout);
		bannerManager.loadBanner(getActivity());
		bannerManager.showStartAd(screen);

		counterContainer = (LinearLayout) appwallView
				.findViewById(R.id.count_appwall_container);

		TextView title = (TextView) appwallView.findViewById(R.id.title);
		TextView desc = (TextView) appwallView.findViewById(R.id.description);
		TextView formTitle = (TextView) appwallView
				.findViewById(R.id.form_title);
		TextView formDesc = (TextView) appwallView
				.findViewById(R.id.form_description);
		LinearLayout header = (LinearLayout) appwallView.findViewById(R.id.header);

		try {
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);
			if (screen.isDisplayHeader()) {
				// Global options are loaded only if any of the four header fields is null, because
				// the fallbacks below read title, description and background from them.
				if (screen.getIcon() == null || screen.getTitle() == null
						|| screen.getDescription() == null
						|| screen.getBackground() == null) {
					globalOptions = HelperFactory.getHelper()
							.getGlobalOptionsDao().getAllGlobalOptions().get(0);
				}
				GradientDrawable shape = new GradientDrawable();
				shape.setCornerRadius(15);
				if (!TextUtils.isEmpty(screen.getHeaderColor())) {
					shape.setColor(Color.parseColor(screen.getHeaderColor()));
				} else {
					// Default header colour, used when the screen gives none.
					shape.setColor(Color.parseColor("#01839b"));
				}
				header.setBackgroundDrawable(shape);
				if (screen.getTitle() != null) {
					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId()).get(0);
					textStyler.applyTextStyle(appwallView.getContext(),
							title, textOptions);
				} else {
					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(globalOptions.getTitle().getId())
							.get(0);
					textStyler.applyTextStyle(appwallView.getContext(),
							title, textOptions);
				}
				// This reads the title's current text, so it must come after the styling call that
				// may set it.
				title.setText(title.getText().toString()
						.replace("<<INTERNAL_APP>>", getResources()
								.getString(R.string.name_internal_app)));

				if (screen.getDescription() != null) {
					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(screen.getDescription().getId())
							.get(0);
					textStyler.applyTextStyle(appwallView.getContext(),
							desc, textOptions);
				} else {
					TextOptionsTab textOptions = HelperFactory.getHelper()
							.getTextOptionsDao()
							.getTextOptionsID(
									globalOptions.getDescription().getId())
							.get(0);
					textStyler.applyTextStyle(appwallView.getContext(),
							desc, textOptions);
				}
			} else {
				header.setVisibility(View.GONE);
			}

			if (screen.getBackground() != null) {
				appwallView.setBackgroundColor(Color.parseColor(screen
						.getBackground()));
			} else {
				// Global options are only loaded with the header
				if (globalOptions == null) {
					globalOptions = HelperFactory.getHelper()
							.getGlobalOptionsDao().getAllGlobalOptions().get(0);
				}
				// The background comes from the screen row, otherwise from the global options.
				appwallView.setBackgroundColor(Color.parseColor(globalOptions
						.getBackground()));
			}

			if (screen.getFormTitle() != null) {
				TextOptionsTab textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormTitle().getId()).get(0);
				textStyler.applyTextStyle(appwallView.getContext(),
						formTitle, textOptions);
			} else {
				formTitle.setVisibility(View.GONE);
			}

			if (screen.getFormDescription() != null) {
				TextOptionsTab textOptions = HelperFactory.getHelper()
						.getTextOptionsDao()
						.getTextOptionsID(screen.getFormDescription().getId())
						.get(0);
				textStyler.applyTextStyle(appwallView.getContext(),
						formDesc, textOptions);
			} else {
				formDesc.setVisibility(View.GONE);
			}

			offersContainer = (LinearLayout) appwallView
					.findViewById(R.id.container_appwall);
			// Three-way choice. With an appwall URL, offers are loaded. With no URL and a banner
			// count of 3, three banners load. With no URL and a count of 0, five banners load.
			if (screen.getAppwallUrl() != null) {
				// maxCounter is assigned only when downloads are required; otherwise it stays
				// null, which OfferListUpdater checks before writing to it.
				if (screen.getCountDownloadOffer() != 0) {
					maxCounter = (TextView) appwallView
							.findViewById(R.id.max_install_appwall);
					maxCounter.setText(Integer.toString(screen
							.getCountDownloadOffer()));
				}
				currentCounter = (TextView) appwallView
						.findViewById(R.id.current_install_appwall);
				currentCounter.setText("0");
				loadOffers(screen.getAppwallUrl() == null ? ""
						: screen.getAppwallUrl());

			} else if (screen.getCountBanner() != 0) {
				appwallView.findViewById(R.id.banner_wall_layout).setVisibility(
						View.VISIBLE);
				bannerManager.loadBanners(screen.getCountBanner());
			} else if (screen.getAppwallUrl() == null
					&& screen.getCountBanner() == 0) {
				appwallView.findViewById(R.id.banner_wall_layout).setVisibility(
						View.VISIBLE);
				bannerManager.loadBanners(5);
			}

			buttons = HelperFactory.getHelper().getButtonDao()
					.getButtonsScreen(screen.getId());

		} catch (SQLException ex) {
			Log.e("AppwallFragment", Log.getStackTraceString(ex));
		}

	}


	/**
	 * Run through ButtonsLoadTask with the loader's result. It reveals views button_1 to button_n
	 * for n button rows, so the layout must have that many ids. When the screen requires downloads
	 * and result parses as true (case-insensitive), each button starts disabled and grey.
	 * Otherwise it is enabled and bound through bindTimedButton.
	 */
	void setupButtons(String result) {
		progressLayout.setVisibility(View.GONE);
		for (int i = 0; i < buttons.size(); i++) {
			int buttonId = getResources().getIdentifier("button_" + (i + 1),
					"id", appwallView.getContext().getPackageName());
			Button button = (Button) appwallView.findViewById(buttonId);
			button.setOnClickListener(this);
			button.setVisibility(View.VISIBLE);
			// After the loop this holds the last button row.
			currentButton = buttons.get(i);
			// Stays disabled until the required offers are installed
			if (screen.getCountDownloadOffer() != 0
					&& Boolean.parseBoolean(result)) {
				button.setEnabled(false);
				textStyler.applyButtonStyle(appwallView.getContext(),
						button, currentButton);
				GradientDrawable shape = new GradientDrawable();
				if (currentButton.getRadius() != 0) {
					shape.setCornerRadius(currentButton.getRadius());
				}
				if (currentButton.getColor() != null) {
					// The grey fill replaces the button's own colour, and only when that colour is
					// non-null.
					shape.setColor(Color.parseColor("#CCCCCC"));
				}
				button.setBackgroundDrawable(shape);
			} else {
				button.setEnabled(true);
				textStyler.bindTimedButton(appwallView.getContext(),
						button, currentButton);
			}

		}
	}

	/**
	 * The fragment is registered with AppInstallingReceiver in onCreateView. Each call adds one to
	 * the stored install count and shows it; this relies on currentCounter, which is assigned only
	 * on the appwall-URL path. The check is an exact match, so with 3 required, button_1 gets its
	 * normal style and becomes enabled on the third install only.
	 */
	public void onOfferInstalled() {
		Analytics.getInstance(getActivity()).trackEvent("INSTALL_OFFER_APPWALL_STEEP",
				AnalyticsParams.buildParams(getActivity()));
		AppPrefs.setInstalledOffers(AppPrefs.getInstalledOffers() + 1);
		currentCounter.setText(Integer.toString(AppPrefs.getInstalledOffers()));
		AppPrefs.setOfferPackage("");
		if (screen != null && AppPrefs.getInstalledOffers() == screen.getCountDownloadOffer()) {
			int buttonId = getResources().getIdentifier("button_1", "id",
					appwallView.getContext().getPackageName());
			Button button = (Button) appwallView.findViewById(buttonId);
			button.setOnClickListener(this);
			button.setEnabled(true);
			textStyler.applyButtonStyle(appwallView.getContext(), button,
					buttons.get(0));
		}
	}

	@Override
	public void onMessage(String type) {
		if (type.equals("BUTTON")) {
			bannerManager.showFinishAd(screen);
			AppPrefs.setFinishPending(false);
		}
	}

	@Override
	public void onComplete() {
		if (TextUtils.isEmpty(Settings.Secure.getString(appwallView
				.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
				&& DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
			try {
				// This local shadows the screen field and takes the first row of all screens, not
				// the one matched by type.
				ScreenTab screen = HelperFactory.getHelper().getScreenDao()
						.getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), screen, callback,
						null, null);
			} catch (SQLException e) {
				Log.e("AppwallFragment", Log.getStackTraceString(e));
			}
		} else {
			if (AppPrefs.isFinishPending()) {
				AppPrefs.setFinishPending(false);
				AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
				bannerManager.showFinishAd(screen);
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MessageSink or this cast throws. onAttach runs before
		// onCreateView, so callback is set when AdManager receives it.
		callback = (MessageSink) activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only button_1 is handled; clicks on any other id do nothing.
		case R.id.button_1:
			// Disabled so a second tap cannot advance the page again while the dialogs are open.
			v.setEnabled(false);

			AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
			DialogUtils.showButtonDialogs(getActivity(), callback,
					buttons.get(0), screen, this);
			break;

		default:
			break;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: AppPrefs is initialised before any other AppPrefs call, and the styler
		// and AdManager exist before setupViews uses them.
		appwallView = inflater.inflate(R.layout.appwall_layout, null);
		AppPrefs.init(getActivity());
		textStyler = new AppWallTabStyler();
		bannerManager = new AdManager(getActivity(), callback, appwallView);
		AppPrefs.setCurrentScreen("APPWALL_STEP");
		AppInstallingReceiver.setFragment(this);
		AppInstallingReceiver.setPackageName("");
		try {
			screen = HelperFactory.getHelper().getScreenDao()
					.getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			// The display event is sent once, guarded by a persisted flag.
			if (!AppPrefs.isAppwallDisplayReported()) {
				AppPrefs.setAppwallDisplayReported(true);
				Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_APPWALL",
						AnalyticsParams.buildParams(getActivity()));
			}
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao()
					.getDialogsScreen(screen.getId());

			setupViews();

			// Only dialogs whose moment is "start" are shown, after the views are set up.
			if (dialogs.size() != 0) {
				for (DialogTab tab : dialogs) {
					if (tab.getMoment() != null
							&& tab.getMoment().equals("start")) {
						DialogUtils.showDialogTab(getActivity(), null, tab,
								this, "OFFER");
					}
				}
			}

		} catch (SQLException ex) {
			Log.e("AppwallFragment", Log.getStackTraceString(ex));
		}
		return appwallView;
	}

	@Override
	public void onDestroy() {
		if (loadThread != null) {
			loadThread.interrupt();
		}
		callback = null;
		AppPrefs.setScreenActive(false);
		bannerManager.releaseBanner();
		bannerManager.clearAds();
		AppPrefs.setInstalledOffers(0);

		if (screen != null && screen.getAppwallUrl() == null
				&& screen.getCountBanner() != 0) {
			bannerManager.stopBanners(screen.getCountBanner());
		} else if (screen != null && screen.getAppwallUrl() == null
				&& screen.getCountBanner() == 0) {
			bannerManager.stopBanners(5);
		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null) {
			AppPrefs.setStep(screen.getStep());
		}

		// onComplete runs only when online; otherwise the internet dialog is shown with this
		// fragment as its listener.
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
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		if (loadThread != null) {
			loadThread.interrupt();
		}
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}

}
