/*
 * Builds an age and gender entry screen from stored screen, text, button and dialog records, and
 * saves the answers in AppPrefs. onCreateView loads the screen record for the stored screen type
 * and tracks a one-time display event. It then calls setupScreen to style the indicator, header,
 * background and buttons, and shows any dialogs whose moment is "start". onClick records the
 * gender in the nullable male field and opens the year picker; button_1 needs both before it saves
 * age, gender and the next page and shows that button's dialogs. onResume checks connectivity and
 * then runs onComplete, which either shows a location-related screen dialog or, if a finish is
 * pending, advances the page and shows the finish ad.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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
import android.widget.Toast;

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
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.app.utils.YearPickerDialog;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;

import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

public class AgeFragment extends Fragment implements View.OnClickListener, ActionListener,ResultListener {
	/**
	 * Loaded in onCreateView as the first record of the stored screen type; setupScreen, the ad
	 * calls and the dialogs all read it.
	 */
	private ScreenTab screen;
	private View rootView;
	private AppWallTabStyler textStyler;
	private List<ButtonTab> buttons;
	/**
	 * Stays null unless a header field or the background is missing, so it is read only on those
	 * fallback paths.
	 */
	private GlobalOptionsTab globalOptions;
	private YearPickerDialog agePicker;
	private MessageSink listener;
	private AdManager navigator;

	/**
	 * Three states: null until a gender button is tapped, then true for male or false for female;
	 * button_1 refuses to continue while it is null.
	 */
	private Boolean male = null;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupScreen() {
		CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

		// When enabled, the dots show the stored page count and current page, and the optional
		// colours must be strings Color.parseColor accepts.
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

		// navigator is created in onCreateView before setupScreen is called, so the banner and
		// start ad can be requested here.
		navigator.loadBanner(getActivity());
		navigator.showStartAd(screen);
		// SLIDE NAME
		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);

		try {
			// IF HEADER NEEDS TO BE DISPLAYED
			if (screen.isDisplayHeader()) {
				//CHECKS FOR NULL GLOBALOPTIONS FOR TEXT
				if (screen.getIcon() == null || screen.getTitle() == null || screen.getDescription() == null
						|| screen.getBackground() == null) {
					// Any missing header field or background makes the first global options row
					// the fallback source; an empty table makes get(0) throw
					// IndexOutOfBoundsException, which the SQLException handler below does not
					// catch.
					globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
				}
				GradientDrawable drawable = new GradientDrawable();
				// GradientDrawable takes the radius in pixels, so the header corners are 15 px on
				// every screen density.
				drawable.setCornerRadius(15);
				if (!TextUtils.isEmpty(screen.getHeaderColor())) {
					drawable.setColor(Color.parseColor(screen.getHeaderColor()));
				} else {
					drawable.setColor(Color.parseColor("#01839b"));
				}
				header.setBackgroundDrawable(drawable);
				// APPLY SLIDE FONT FAMILY AND FONT STYLE TO TITLE
				if (screen.getTitle() != null) {
					TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getTitle().getId()).get(0);
					textStyler.applyTextStyle(rootView.getContext(), title, options);
				} else {
					// Reached only when the screen title is null, and that case also loaded
					// globalOptions above, so globalOptions is set here.
					TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(globalOptions.getTitle().getId()).get(0);
					textStyler.applyTextStyle(rootView.getContext(), title, options);
				}
				// The placeholder is replaced in whatever text the title holds after styling, so
				// the styler runs first.
				String s = title.getText().toString();
				title.setText(s.replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));

				// APPLY SLIDE FONT FAMILY AND FONT STYLE TO DESCRIPTION
				if (screen.getDescription() != null) {
					TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(screen.getDescription().getId()).get(0);
					textStyler.applyTextStyle(rootView.getContext(), description, options);
				} else {
					TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao()
							.getTextOptionsID(globalOptions.getDescription().getId()).get(0);
					textStyler.applyTextStyle(rootView.getContext(), description, options);
				}
			} else {
				header.setVisibility(View.GONE);
			}
			// SETS BACKGROUND COLOR IF OWN ELSE DEFAULT
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				// Global options are only loaded with the header
				if (globalOptions == null) {
					globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
				}
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}

			//BINDS BUTTON AGE,FEMALE AND MALE TO RELEVANT FIELDS;
	    	AppWallTabStyler buttonStyler = new AppWallTabStyler();
			// One button record per numbered layout button; the record count decides how many
			// button_N views are wired.
			buttons = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
				
				for (int i = 0; i < buttons.size(); i++) {
					// Ids are resolved by name: index 0 looks up "button_1", index 1 "button_2"; a
					// record without a matching view gives a null button and setOnClickListener
					// throws.
					int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
					Button button = (Button) rootView.findViewById(id);
					button.setOnClickListener(this);
					buttonStyler.bindTimedButton(getActivity(),button, buttons.get(i));
				}
				
				Button male_button = (Button) rootView.findViewById(R.id.button_male);
				
				male_button.setOnClickListener(this);
				// The gender and year buttons all take the font of the first button record, so the
				// screen needs at least one button record.
				male_button.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
				
				Button female_button = (Button) rootView.findViewById(R.id.button_female);
				female_button.setOnClickListener(this);
				female_button.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
				
				Button age_button = (Button) rootView.findViewById(R.id.year_button);
				age_button.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/" + buttons.get(0).getFont()));
				
				age_button.setOnClickListener(this);
				//CREATES DIALOG FOR AGE;
				agePicker = new YearPickerDialog(getActivity(), age_button);
			

		} catch (SQLException e) {
			Log.e("AgeFragment", Log.getStackTraceString(e));
		}
	}

	@Override
	public void onMessage(String message) {
		// A "BUTTON" message shows the finish ad at once and clears the pending flag, so
		// onComplete will not show it again.
		if (message.equals("BUTTON")) {
			navigator.showFinishAd(screen);
			AppPrefs.setFinishPending(false);
		}
	}

	@Override
	public void onComplete() {
		// An empty LOCATION_PROVIDERS_ALLOWED value means no location provider is enabled; the
		// screen dialog appears only then, and only if DialogUtils holds a screen tab and the
		// dialog was not skipped.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(),
				Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
				&& DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
			try {
				// This local shadows the field: the dialog uses the first of all screens, not this
				// fragment's screen.
				ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), screen, listener, null, null);
			} catch (SQLException e) {
				Log.e("AgeFragment", Log.getStackTraceString(e));
			}
		} else {
			if (AppPrefs.isFinishPending()) {
				// The flag is cleared before the page is advanced, so repeated calls advance the
				// page only once per pending finish.
				AppPrefs.setFinishPending(false);
				AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
				navigator.showFinishAd(screen);
				}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement MessageSink or this cast throws; onAttach runs before
		// onCreateView, so listener is set when AdManager is built.
		listener = (MessageSink) activity;
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	// GENDER BUTTONS: THE PRESSED ONE GETS FLOOR CLICK BACKGROUND,
	// THE OTHER ONE GETS FLOOR ON CLICK BACKGROUND
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {

			// Age select
			case R.id.year_button:
				agePicker.show();
				break;
			case R.id.button_male:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
				rootView.findViewById(R.id.button_female).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.floor_on_click));
	
				// Tapping the other gender button later overwrites this choice and swaps the two
				// backgrounds.
				male = true;
				break;
			case R.id.button_female:
				v.setBackgroundDrawable(getResources().getDrawable(R.drawable.floor_click));
	
				rootView.findViewById(R.id.button_male).setBackgroundDrawable(
						getResources().getDrawable(R.drawable.floor_on_click));
	
				male = false;
				break;
	
			case R.id.button_1:
				if (male != null) {
					// A selected year of 0 is rejected with the incorrect-date toast and nothing
					// is saved.
					if (agePicker.getSelectedYear() == 0) {
						Toast.makeText(getActivity(), getString(R.string.incorrect_date), Toast.LENGTH_LONG).show();
					} else {
						// The birth year is stored as text; AnalyticsParams turns it into an age
						// by subtracting it from the current calendar year.
						AppPrefs.setAge(Integer.toString(agePicker.getSelectedYear()));
						AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
						if (!male) {
							AppPrefs.setGender("female");
						} else {
							AppPrefs.setGender("male");
						}
						// Disabling the pressed button keeps repeated taps from saving again and
						// advancing the page twice.
						v.setEnabled(false);
						Analytics.getInstance(getActivity()).trackEvent("ENTERED_DATA_AGE",
								AnalyticsParams.buildParams(getActivity()));
						// The dialogs tied to the first button record are shown with this fragment
						// as ResultListener, so their result comes back through onComplete.
						DialogUtils.showButtonDialogs(getActivity(), listener, buttons.get(0), screen, this);
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.select_gender), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means layout parameters on the layout root are not applied
		// from a container.
		rootView = inflater.inflate(R.layout.age_layout, null);
		
		// SETS FRAGMENT AND PACKET NAMES
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		// AppPrefs must be initialised before any of the AppPrefs reads and writes below.
		AppPrefs.init(getActivity());
		navigator = new AdManager(getActivity(), this.listener, rootView);
		// GET APPWALL TEXT STYLE FROM STYLE CLASS FROM RELEVANT FIELDS
		textStyler = new AppWallTabStyler();
		try {
			// The first screen of the stored type is used; if none exists, get(0) throws
			// IndexOutOfBoundsException rather than SQLException.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			// The display event is sent once while the tracked flag stays true, so recreating the
			// fragment does not repeat it.
			if (!AppPrefs.isScreenTracked()) {
				AppPrefs.setScreenTracked(true);

				Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_AGE",
						AnalyticsParams.buildParams(getActivity()));
			}

			List<DialogTab> buttonDialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());

			// setupScreen needs screen, so it runs only after the record has loaded.
			setupScreen();

			if (buttonDialogs.size() != 0) {
				for (DialogTab dialogTab : buttonDialogs) {
					if (dialogTab.getMoment() != null) {
						if (dialogTab.getMoment().equals("start")) {

								// Only dialogs whose moment is "start" are shown while the view is
								// being created, each tagged "OFFER".
								DialogUtils.showDialogTab(getActivity(), null, dialogTab, this, "OFFER");
							}
					}
				}
			}
		} catch (SQLException e) {
			Log.e("AgeFragment", Log.getStackTraceString(e));
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		navigator.releaseBanner();

		// Both flags are cleared so a later screen does not see this one as active or with a
		// finish still pending.
		AppPrefs.setScreenActive(false);
		AppPrefs.setFinishPending(false);
	}

	@Override
	public void onResume() {
		super.onResume();

		// screen is null if loading failed in onCreateView, so the step is refreshed only when a
		// record exists.
		if (screen != null) {
			AppPrefs.setStep(screen.getStep());
		}

		// Offline, the internet dialog is shown with this fragment as its listener instead of
		// running onComplete directly.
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
		// Analytics start and stop follow this fragment's onStart and onStop, not the activity's.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
	
}
