/*
 * Shows a fortune-wheel screen whose layout, colours and texts come from database rows, and hands
 * spin, gift, share and skip clicks on to the ad flow. onCreateView loads the screen row and calls
 * setupViews, which styles the views and starts loading the wheel image; ImageLoadCallback then
 * wires the buttons and picks pendingDialog. A spin click starts SpinTimer, whose SpinTicker steps
 * turn the wheel through rotation, tickCount, targetSlot and lastTarget, and whose finish raises
 * phase and shows ResultDialog. The static phase counts finished spins, and
 * ResultDialogClickListener uses it to swap the wheel for the gift and share buttons after the
 * second spin.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;
import java.util.Random;

public class FortuneFragment extends Fragment implements View.OnClickListener, ActionListener, ResultListener {
	
	/**
	 * Set in onAttach from the host activity and cleared in onDestroy; onMessage, onComplete and
	 * the DialogUtils calls pass it on while the fragment is attached.
	 */
	private MessageSink callback;
	/**
	 * Loaded only when the screen row lacks an icon, title, description or background, and then
	 * supplies the fallback background, title and description styles.
	 */
	private GlobalOptionsTab globalOptions;
	ScreenTab screen;
	List<ButtonTab> buttons;
	View rootView;
	ImageView fortuneImage, arrowImage;
	/**
	 * Set by ButtonsLoader to the first button's first dialog; SpinTimer shows ResultDialog only
	 * when it is non-null.
	 */
	DialogTab pendingDialog = null;
	AppWallTabStyler textStyler;
	private AdManager renderer;
	/**
	 * Background of the spin button from before it is greyed for a spin; ResultDialogClickListener
	 * puts it back.
	 */
	Drawable savedBackground;
	/**
	 * Static, so it is shared by all instances and survives re-creation of the fragment; SpinTimer
	 * raises it after each spin, giving 0 before the first spin, 1 after it and 2 after the
	 * second.
	 */
	static int phase = 0;
	
	/**
	 * With 8 slots each slice spans 360 / 8 = 45 degrees; targetSlot and lastTarget are slot
	 * indexes counted in these slices.
	 */
	int slotCount = 8;
	double sliceAngle = 360.0 / slotCount;
	/**
	 * Only lastTarget starts at 5; targetSlot starts at 0 and is chosen on each spin click.
	 */
	int targetSlot,lastTarget = 5;
	/**
	 * Counts SpinTicker steps in the current spin; SpinTicker stops turning at 50, and SpinTimer
	 * resets it to 0.
	 */
	int tickCount = 0;
	/**
	 * Wheel angle in degrees, summed over all spins; the image's own rotation is reset to 0 after
	 * each result dialog, and a spin click restores it from this value.
	 */
	float rotation = 22;
	
	@Override
	public void onMessage(String message) {
		// Only the "BUTTON" message is acted on; it raises a warning with the screen's advertising
		// type and clears the gift flag.
		if (message.equals("BUTTON")) {
			callback.onWarning(screen.getTypeAdvertising());
			AppPrefs.setGiftClicked(false);
		}
	}
	
	@Override
	public void onComplete() {
		// Runs from onResume when online. The location check comes first: with no location
		// provider allowed, a screen tab known to DialogUtils and the geo dialog not skipped, the
		// first stored screen's dialog is shown, and a pending gift return waits for a later call.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
			&& DialogUtils.getScreenTab() != null
			&& !AppPrefs.isGeoDialogSkipped()) {
			try {
				ScreenTab screen = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), screen, callback, null, null);
			} catch (SQLException e) {
				Log.e("FortuneFragment", Log.getStackTraceString(e));
			}
		} else if (AppPrefs.isGiftClicked()) {
			AppPrefs.setGiftClicked(false);
			AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
			renderer.showFinishAd(screen);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement MessageSink, or this cast throws ClassCastException.
		callback = (MessageSink) activity;
	}
	
	@SuppressLint ("NewApi")
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			
			case apocalypse.runner.com_.volcano.zw.R.id.button_1 :
				// Reapplies the summed angle, since ResultDialogClickListener reset the image to 0
				// after the last spin.
				fortuneImage.setRotation(rotation);
				Random random = new Random();
				// The button stays disabled until SpinTimer.onFinish, so a second spin cannot
				// start while one runs.
				view.setEnabled(false);
				savedBackground = view.getBackground();
				GradientDrawable drawable = new GradientDrawable();
				drawable.setColor(Color.parseColor("#CCCCCC"));
				// A radius of 0 keeps the grey drawable's corners square.
				if (buttons.get(0).getRadius() != 0) {
					drawable.setCornerRadius(buttons.get(0).getRadius());
				}
				view.setBackgroundDrawable(drawable);
				
				// Before the first spin a random slot is drawn: slotCount - 1 is 7, so a draw of
				// 20 gives 20 % 7 + 1 = 7. When phase is 1, the second spin always lands on slot
				// 0.
				if (phase != 1) {
					targetSlot = Math.abs(random.nextInt()) % (slotCount - 1) + 1;
				} else {
					targetSlot = 0;
				}
				// Ticks every 20 ms for 3 seconds, about 150 ticks, but SpinTicker turns the wheel
				// only on the first 50.
				new SpinTimer(this, 3000, 20, view).start();
				break;
			
			case apocalypse.runner.com_.volcano.zw.R.id.button_2 :
				// The flag both limits the analytics event to one per gift round and tells
				// onComplete to advance once the user comes back.
				if (!AppPrefs.isGiftClicked()) {
					AppPrefs.setGiftClicked(true);
					Analytics.getInstance(getActivity())
						.trackEvent("CLICK_BUTTON_GIFT_FURTUNE", AnalyticsParams
							.buildParams(getActivity()));
				}
				Intent giftIntent = new Intent(Intent.ACTION_VIEW);
				giftIntent.setData(Uri.parse(screen.getUrlRequest()));
				startActivity(giftIntent);
				break;
			
			case apocalypse.runner.com_.volcano.zw.R.id.button_3 :
				// The event is sent only while the share flag is unset, so later clicks just open
				// the chooser.
				if (!AppPrefs.isShareClickLogged()) {
					AppPrefs.setShareClickLogged(true);
					Analytics.getInstance(getActivity())
						.trackEvent("CLICK_BUTTON_SHARE_FORTUNE", AnalyticsParams
							.buildParams(getActivity()));
				}
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, screen.getShareUrl());
				shareIntent.setType("text/plain");
				getActivity().startActivity(Intent.createChooser(shareIntent, "Share"));
				break;
			
			case apocalypse.runner.com_.volcano.zw.R.id.button_4 :
				// The event is sent only while the skip flag is unset.
				if (!AppPrefs.isSkipClickLogged()) {
					AppPrefs.setSkipClickLogged(true);
					Analytics.getInstance(getActivity())
						.trackEvent("CLICK_BUTTON_CKIP_FORTUNE", AnalyticsParams
							.buildParams(getActivity()));
				}
				// The page count advances before the button's dialogs are shown, and the disabled
				// button cannot advance it a second time.
				AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
				view.setEnabled(false);
				// buttons.get(3) needs at least four buttons for this screen.
				DialogUtils.showButtonDialogs(getActivity(), callback, buttons.get(3), screen, this);
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflated with no parent, so the layout root's parameters are not resolved against
		// container.
		rootView = inflater.inflate(apocalypse.runner.com_.volcano.zw.R.layout.slot_mashine_layout, null);
		// AppPrefs is initialised before any pref below is read.
		AppPrefs.init(getActivity());
		
		textStyler = new AppWallTabStyler();
		// Must exist before setupViews, which loads the banner and the start ad through it.
		renderer = new AdManager(getActivity(), callback, rootView);
		// Clears any install receiver target left by another screen.
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		try {
			// Takes the first screen of the stored type; an empty list throws
			// IndexOutOfBoundsException, which the SQLException handler does not catch.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			if (!AppPrefs.isFortuneDisplayLogged()) {
				AppPrefs.setFortuneDisplayLogged(true);
				Analytics.getInstance(getActivity())
					.trackEvent("DISPLAY_SCREEN_FORTUNE", AnalyticsParams
						.buildParams(getActivity()));
			}
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			setupViews();
			if (dialogs.size() != 0) {
				for (DialogTab item: dialogs) {
					// Only dialogs whose moment is "start" are shown now, after the views are set
					// up; a null moment is checked first.
					if (item.getMoment() != null && item.getMoment().equals("start")) {
						DialogUtils.showDialogTab(getActivity(), null, item, this, "OFFER");
					}
				}
			}
		} catch (SQLException e) {
			// On a database error the inflated view is returned without setup.
			Log.e("FortuneFragment", Log.getStackTraceString(e));
		}
		return rootView;
	}
	
	private void setupViews() {
		
		CirclePageIndicator pageIndicator = (CirclePageIndicator) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.circlePageIndicator);
		// The indicator shows the current page out of the configured count; empty colour strings
		// keep its default colours.
		if (AppPrefs.isIndicatorEnabled()) {
			pageIndicator.setMax(AppPrefs.getIndicatorCount());
			pageIndicator.setCurrentItem(AppPrefs.getCurrentPage());
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				pageIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				pageIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			pageIndicator.setVisibility(View.VISIBLE);
		} else {
			pageIndicator.setVisibility(View.GONE);
		}
		
		renderer.loadBanner(getActivity());
		renderer.showStartAd(screen);
		TextView title, description, formTitle, formDescription;
		title = (TextView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.title);
		description = (TextView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.description);
		formTitle = (TextView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.form_title);
		formDescription = (TextView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.form_description);
		fortuneImage = (ImageView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.image_fortune);
		arrowImage = (ImageView) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.arrow_down);
		LinearLayout header = (LinearLayout) rootView.findViewById(apocalypse.runner.com_.volcano.zw.R.id.header);
		try {
			// A fallback branch below reads globalOptions only when the matching screen value is
			// null, which is one of the cases that loaded it here.
			if (screen.getIcon() == null
				|| screen.getTitle() == null
				|| screen.getDescription() == null
				|| screen.getBackground() == null) {
				globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
			}
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(15);
			// An empty or null header colour gets the fixed default colour.
			if (!TextUtils.isEmpty(screen.getHeaderColor())) {
				drawable.setColor(Color.parseColor(screen.getHeaderColor()));
			} else {
				drawable.setColor(Color.parseColor("#01839b"));
			}
			header.setBackgroundDrawable(drawable);
			if (screen.getBackground() != null) {
				rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
			} else {
				rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
			}
			if (screen.getTitle() != null) {
				TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(screen.getTitle().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), title, textOptionsTab);
			} else {
				TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(globalOptions.getTitle().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), title, textOptionsTab);
			}
			// The styler sets the title text, so the placeholder is replaced afterwards with the
			// app name string.
			String titleText = title.getText().toString();
			title.setText(titleText.replace("<<INTERNAL_APP>>", getResources().getString(apocalypse.runner.com_.volcano.zw.R.string.name_internal_app)));
			if (screen.getDescription() != null) {
				TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(screen.getDescription().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), description, textOptionsTab);
			} else {
				TextOptionsTab textOptionsTab = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(globalOptions.getDescription().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), description, textOptionsTab);
			}
			// The form title and description have no global fallback and are hidden when the
			// screen lacks them.
			if (screen.getFormTitle() != null) {
				TextOptionsTab textOptions = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(screen.getFormTitle().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), formTitle, textOptions);
			} else {
				formTitle.setVisibility(View.GONE);
			}
			if (screen.getFormDescription() != null) {
				TextOptionsTab textOptions = HelperFactory.getHelper().getTextOptionsDao()
					.getTextOptionsID(screen.getFormDescription().getId())
					.get(0);
				textStyler.applyTextStyle(rootView.getContext(), formDescription, textOptions);
			} else {
				formDescription.setVisibility(View.GONE);
			}
			if (screen.getFortuneImage() != null) {
				// Only http and https URLs are loaded; any other value leaves the wheel unloaded,
				// so ImageLoadCallback never runs and the buttons are never wired.
				if (screen.getFortuneImage().indexOf("http://") == 0 || screen.getFortuneImage().indexOf("https://") == 0) {
					// the buttons are set up once the wheel image has loaded
					ImageLoader.getInstance().displayImage(screen.getFortuneImage(), fortuneImage, displayOptions, new ImageLoadCallback(this));
				}
			}
			
		} catch (SQLException e) {
			Log.e("FortuneFragment", Log.getStackTraceString(e));
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the gift flag keeps a later screen from advancing on its next resume.
		callback = null;
		AppPrefs.setScreenActive(false);
		AppPrefs.setGiftClicked(false);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// screen stays null if onCreateView could not load it.
		if (screen != null) {
			AppPrefs.setStep(screen.getStep());
		}
		// Offline, the internet dialog gets this fragment as its listener instead of onComplete
		// running now.
		if (NetworkChecker.isOnline(getActivity())) {
			onComplete();
		} else {
			DialogUtils.showInternetDialog(getActivity(), this);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop follow the fragment's visible lifetime.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
