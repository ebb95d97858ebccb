/*
 * Runs the coins screen. onCreateView loads the first screen row of the stored type, styles
 * button_1 to button_N from the screen's ButtonTabs, starts OfferLoader on its own thread and
 * shows the "start" dialogs. Coins reach the bar through addCoins, which onComplete calls on each
 * resume for an offer found installed (its package kept in AppPrefs) and for the coin count the
 * offer wall leaves in AppPrefs. The per-offer amount is carried from the showing code through
 * offeredCoins into offerCoins. Filling coinsBar moves the page on and shows the finish ad.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.IncentOfferWall;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.offers.OfferItem;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppDownloadTask;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.interstitial.core.InterstitialAd;

import java.sql.SQLException;
import java.util.List;

/**
 * Coins screen: four buttons earn coins (button_1 an offer dialog, button_2 an interstitial or a
 * rewarded video, button_3 the offer list, button_4 the offer wall) until the coins bar is full,
 * which finishes the screen. The screen's ButtonTabs hold the coin amounts as their texts.
 */
public class CoinsFragment extends Fragment implements ActionListener, ResultListener, AdapterView.OnItemClickListener {

	View rootView;
	/**
	 * The texts of entries 0 and 2 are parsed with Integer.parseInt, so they must be plain
	 * integers or showDialog and onItemClick throw NumberFormatException.
	 */
	List<ButtonTab> buttonTabs;
	/**
	 * Only the dialogs whose moment is "start" are shown by onCreateView.
	 */
	List<DialogTab> dialogTabs;
	/**
	 * The coins collected; its max (100, set in coins_layout) is the goal that finishes the screen.
	 */
	ProgressBar coinsBar;
	ProgressBar loadingBar;
	/**
	 * button_2 shows an interstitial while this is true and a rewarded video otherwise; each tap
	 * flips it.
	 */
	boolean showInterstitialNext = true;
	InterstitialAd interstitial;
	/**
	 * Dismissed in onItemClick before the chosen offer is installed.
	 */
	AppWallDialog offerDialog;
	/**
	 * Reused by showDialog for the title and then the description, so afterwards it holds the
	 * description's options.
	 */
	TextOptionsTab textOptions;
	AppWallTabStyler textStyler;
	/**
	 * Filled by OfferLoader off the UI thread; null until the list has loaded.
	 */
	List<OfferItem> appwallOffers;
	private ScreenTab screen;
	private MessageSink listener;
	private AdManager adManager;
	/**
	 * Which offer button_1's dialog offers next: the list is walked round, one offer per dialog.
	 */
	private int nextOffer = 0;
	/**
	 * The coin amount of the button whose offer is on show (button_1's dialog or button_3's list).
	 */
	private int offeredCoins = 0;
	/**
	 * Coins paid when the offer now being installed is found installed.
	 */
	private int offerCoins = 0;

	private void setupScreen() throws SQLException {
		ScreenSetup.apply(getActivity(), rootView, screen, adManager);

		coinsBar = (ProgressBar) rootView.findViewById(R.id.coins_bar);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);

		// buttonTabs index i is button_(i + 1); the listener and the dialogs read them by index.
		buttonTabs = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screen.getId());
		CoinButtonClickListener clickListener = new CoinButtonClickListener(this);
		for (int i = 0; i < buttonTabs.size(); i++) {
			int id = getResources().getIdentifier("button_" + (i + 1), "id", rootView.getContext().getPackageName());
			Button button = (Button) rootView.findViewById(id);
			button.setOnClickListener(clickListener);
			textStyler.applyButtonStyle(rootView.getContext(), button, buttonTabs.get(i));
			// The first three texts are coin amounts, labelled like a finished button countdown.
			if (i < 3 && buttonTabs.get(i).getText() != null) {
				button.setText("+" + buttonTabs.get(i).getText());
			}
		}
		dialogTabs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
	}

	/**
	 * Shows dialog as an AlertDialog offering the next offer of the list. Its first two ButtonTabs
	 * are the positive and the negative button; what each does depends on its type.
	 */
	void showDialog(DialogTab dialog) throws SQLException {
		// button_1 is enabled only once appwallOffers holds offers (ButtonEnabler).
		OfferItem offer = appwallOffers.get(nextOffer % appwallOffers.size());
		// Advanced after the pick: with three offers the dialogs show offers 0, 1, 2, 0 and so on;
		// appwallOffers must hold at least one offer, or the modulo divides by zero.
		nextOffer++;
		// Parsed before the dialog is built, so a non-numeric button_1 text stops the dialog with
		// NumberFormatException.
		offeredCoins = Integer.parseInt(buttonTabs.get(0).getText());

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (dialog.getTitle() != null) {
			textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(dialog.getTitle().getId()).get(0);
			// <<COINS>> becomes button_1's text: "Get <<COINS>> coins" with text "20" shows "Get
			// 20 coins".
			builder.setTitle(textOptions.getText().replace("<<COINS>>", buttonTabs.get(0).getText()));
		}
		// The message names the offered app under the dialog's own text.
		String message = offer.getTitle();
		if (dialog.getDescription() != null) {
			textOptions = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(dialog.getDescription().getId()).get(0);
			// Example: description "Install for <<COINS>>", text "20" and offer title "X" give
			// "Install for 20", a blank line, then "X"; without a description only "X" is shown.
			message = textOptions.getText().replace("<<COINS>>", buttonTabs.get(0).getText()) + "\n\n" + offer.getTitle();
		}
		builder.setMessage(message);
		// The dialog needs at least two ButtonTabs; get(1) throws otherwise.
		List<ButtonTab> buttons = HelperFactory.getHelper().getButtonDao().getButtonsDialog(dialog.getId());
		builder.setPositiveButton(buttons.get(0).getText(), new PositiveNegativeDialogClickListener(this, buttons, offer));
		builder.setNegativeButton(buttons.get(1).getText(), new NegativeDialogClickListener(this, buttons, offer));
		// Not cancelable, so the back key does not close it; only its two buttons do.
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Sends the user to install offer. The coins of the button that offered it are paid on return
	 * once the package is installed (onComplete); an app installed already, such as an offer paid
	 * before, is not waited for and pays nothing.
	 */
	void showOffer(OfferItem offer) {
		// Fixes the amount for this install, since offeredCoins changes with the next dialog or
		// list tap.
		offerCoins = offeredCoins;
		// An app already installed stores an empty package, which onComplete skips; only a missing
		// app's package is kept for the check on return.
		AppPrefs.setOfferPackage(DialogUtils.isAppInstalled(getActivity(), offer.getPackageName()) ? "" : offer.getPackageName());
		// The index is the offer's place in appwallOffers, or -1 if it is not in the list.
		new AppDownloadTask(getActivity(), appwallOffers.indexOf(offer), "").execute(offer.getUrl());
	}

	/**
	 * The user refused the offer: the dialog closes and nothing is paid for it.
	 */
	void onDialogNegative(DialogInterface dialog) {
		dialog.dismiss();
	}

	/**
	 * Adds coins to the coins bar. When the bar is full the screen is done: the page moves on and
	 * the finish ad leads to the next screen.
	 */
	void addCoins(int coins) {
		// A full bar ignores further coins, so the finish step below runs only once.
		if (coinsBar.getProgress() >= coinsBar.getMax()) {
			return;
		}
		// Clamped to the max: at 90 of 100, adding 20 sets 100, not 110.
		coinsBar.setProgress(Math.min(coinsBar.getMax(), coinsBar.getProgress() + coins));
		if (coinsBar.getProgress() >= coinsBar.getMax()) {
			// The page is advanced before the finish ad is shown.
			AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
			adManager.showFinishAd(screen);
		}
	}

	/**
	 * Opens the offer wall with the registration keys of its ad networks. The coins it earns come
	 * back through AppPrefs.getCoinsCount (see onComplete).
	 */
	void openOfferWall() {
		// Each registration string resource is put under a key of the same name, and the bundle is
		// sent as the "regs_bundle" extra.
		Bundle regs = new Bundle();
		regs.putString("adcolony_reg1", getString(R.string.adcolony_reg1));
		regs.putString("adcolony_reg2", getString(R.string.adcolony_reg2));
		regs.putString("supersonic_reg", getString(R.string.supersonic_reg));
		regs.putString("vungle_reg", getString(R.string.vungle_reg));
		regs.putString("fyber_reg1", getString(R.string.fyber_reg1));
		regs.putString("fyber_reg2", getString(R.string.fyber_reg2));
		regs.putString("trialpay_reg1", getString(R.string.trialpay_reg1));
		regs.putString("trialpay_reg2", getString(R.string.trialpay_reg2));
		regs.putString("trialpay_reg3", getString(R.string.trialpay_reg3));
		regs.putString("tapjoy_reg1", getString(R.string.tapjoy_reg1));
		regs.putString("tapjoy_reg2", getString(R.string.tapjoy_reg2));
		// Reset before the wall opens, so onComplete pays only what this visit earned.
		AppPrefs.setCoinsCount(0);
		Intent intent = new Intent(getActivity(), IncentOfferWall.class);
		intent.putExtra("regs_bundle", regs);
		startActivity(intent);
	}

	/**
	 * A tap on the offer list: that offer is installed for button_3's coins.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		offerDialog.dismiss();
		// button_3's amount, parsed from its text.
		offeredCoins = Integer.parseInt(buttonTabs.get(2).getText());
		// position indexes appwallOffers directly, so the list must show the offers in that order.
		showOffer(appwallOffers.get(position));
	}

	@Override
	public void onMessage(String message) {
		// The start dialogs report "OFFER"; the screen goes on as it is.
		Log.d("CoinsFragment", "dialog answered: " + message);
	}

	@Override
	public void onComplete() {
		// While location is off the geo dialog comes first and nothing is paid; pending coins wait
		// for a later onComplete.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
				&& DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
			try {
				ScreenTab first = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), first, listener, null, null);
			} catch (SQLException e) {
				Log.getStackTraceString(e);
			}
			return;
		}
		// Back from the offer wall: its coins are paid once and button_4 comes back.
		int wallCoins = AppPrefs.getCoinsCount();
		if (wallCoins > 0) {
			// Cleared before addCoins so a second resume cannot pay the same coins again; for
			// example 30 wall coins at 80 of 100 fill the bar.
			AppPrefs.setCoinsCount(0);
			addCoins(wallCoins);
		}
		Button wallButton = (Button) rootView.findViewById(R.id.button_4);
		// Only a GONE button_4 is restored: the loading bar is hidden and the button comes back
		// enabled with its highlighted background.
		if (wallButton.getVisibility() == View.GONE) {
			loadingBar.setVisibility(View.GONE);
			wallButton.setEnabled(true);
			wallButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.coinbuttonhigh));
			wallButton.setVisibility(View.VISIBLE);
		}
		// Back from installing an offer: its coins are paid once it is there.
		if (!TextUtils.isEmpty(AppPrefs.getOfferPackage()) && DialogUtils.isAppInstalled(getActivity(), AppPrefs.getOfferPackage())) {
			// Cleared first, so one install pays once, and the installed-offer count grows by one.
			AppPrefs.setOfferPackage("");
			AppPrefs.setInstalledOfferCount(AppPrefs.getInstalledOfferCount() + 1);
			int coins = offerCoins;
			// offerCoins is zeroed before paying, so a later install with no new amount pays
			// nothing.
			offerCoins = 0;
			addCoins(coins);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement MessageSink or this cast throws ClassCastException.
		listener = (MessageSink) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied.
		rootView = inflater.inflate(R.layout.coins_layout, null);
		AppPrefs.init(getActivity());
		// Made before setupScreen, which styles the buttons with it.
		textStyler = new AppWallTabStyler();
		// listener was set in onAttach, which runs before onCreateView.
		adManager = new AdManager(getActivity(), listener, rootView);
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		// Each new view starts with an interstitial on button_2.
		showInterstitialNext = true;
		try {
			// A SQLException ends set-up early; when it comes from this query, screen stays null,
			// which onResume checks.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			setupScreen();
			// buttons 1 and 3 stay disabled until the offers are there (ButtonEnabler)
			new Thread(new OfferLoader(this, screen.getAppwallUrl())).start();
			for (DialogTab dialogTab : dialogTabs) {
				if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
					DialogUtils.showDialogTab(getActivity(), null, dialogTab, this, "OFFER");
				}
			}
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		adManager.releaseBanner();
		AppPrefs.setScreenActive(false);
		adManager.clearAds();
		if (interstitial != null) {
			interstitial.destroy();
		}
		// Cleared last, after the ads and banner are released.
		listener = null;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null) {
			AppPrefs.setStep(screen.getStep());
		}
		// When offline, this fragment is passed to the internet dialog as its ResultListener
		// instead of paying here.
		if (NetworkChecker.isOnline(getActivity())) {
			onComplete();
		} else {
			DialogUtils.showInternetDialog(getActivity(), this);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop follow this fragment's onStart and onStop.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
