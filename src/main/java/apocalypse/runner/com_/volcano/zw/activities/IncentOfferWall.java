/*
 * Shows an incentivised offer screen whose layout, texts, buttons and ad-network rows come from
 * the database records for the screen of type moreCoins, and it keeps a count of earned coins.
 * onCreate reads network keys from the regs_bundle extra, loads the screen and shows its start
 * dialogs. loadScreenContent then styles the views and initialises each configured network through
 * setupAdNetwork. Coins live in a static field shared with the static awardCoins path; the count
 * is shown in coinsView and saved to preferences on pause. Back and the first button show a dialog
 * until some coins have been earned.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import apocalypse.runner.com_.volcano.zw.CWThreeApplication;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.AdNetworksTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.AssetCopier;
import apocalypse.runner.com_.volcano.app.utils.CrashHandler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.jirbo.adcolony.ar;
import com.jirbo.adcolony.t;
import com.jirbo.adcolony.z;
import com.rixallab.ads.analytics.Analytics;
import com.supersonicads.sdk.b_2;
import com.tapjoy.TapjoyConnect;
import com.trialpay.android.base.TrialpayManager;
import com.vungle.publisher.VunglePub;

import java.sql.SQLException;
import java.util.List;

public class IncentOfferWall extends FragmentActivity implements View.OnClickListener, ActionListener, ResultListener, MessageSink {

	private VunglePub vunglePub;
	protected AssetCopier apkDownloader = null;
	/**
	 * Static so that the static awardCoins path can reach the live activity. It is assigned only
	 * at the end of onCreate and is cleared when this activity is destroyed.
	 */
	static Context instance;
	/**
	 * Read from regsBundle inside setupAdNetwork, and null until the matching network name has
	 * been set up.
	 */
	String supersonicRegKey, trialpayVic;
	private AppWallTabStyler textStyler;
	private ScreenTab screenTab = null;
	private List<ButtonTab> buttonTabs;
	private List<AdNetworksTab> adNetworkTabs;
	private Bundle regsBundle;
	b_2 supersonicSdk;
	/**
	 * Static, so it is shared by every instance and by awardCoins. onCreate resets it to 0, and
	 * both addCoins and showReward add to it.
	 */
	static double coins = 0;
    /**
     * Static view reference reached from the coin runnables. onCreate rebinds it to the current
     * layout and onDestroy resets its text to 0.
     */
    static TextView coinsView;
	Intent sponsorIntent;
	Button tapjoyButton;

	/**
	 * Raises the shared total, refreshes the on-screen count through updateCoinsView and posts a
	 * congratulation toast on the UI thread. addTenCoins calls it with 10.
	 */
	private void addCoins(double number) {
		coins = coins + number;
		updateCoinsView();
		runOnUiThread(new CongratsToastRunnable(this));
	}


	/**
	 * Works with or without a live activity. The total still grows, the toast falls back to the
	 * application context when instance is null, and the on-screen count is refreshed only when an
	 * activity is alive.
	 */
	private static void showReward(double amount) {
		coins += amount;
		if(coins != 0) {
			if (instance == null) {
				Toast.makeText(CWThreeApplication.getAppContext(),"Congrats!" + " You've got " + "10" + " coins", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(instance,"Congrats!" + " You've got " + "10" + " coins", Toast.LENGTH_LONG).show();
			}
		}
		if (instance != null){
            (((Activity) instance)).runOnUiThread(new CoinsDisplayRunnable());
        }
	}

    /**
     * Static entry point for reward events. If a tracking event name is stored, it is sent to
     * analytics with instance as context, which is null when no activity is alive; then 10 coins
     * are credited through showReward.
     */
    public static void awardCoins() {
		if(!TextUtils.isEmpty(AppPrefs.getTrackingEvent())) {
			Analytics.getInstance(instance).trackEvent(AppPrefs.getTrackingEvent(), AnalyticsParams.buildParams(instance));
		}
		showReward(10);
    }

    final void onAdStatus(String adStatus) {
	}

	/**
	 * Created by the field initialisers before onCreate runs, so it already exists when
	 * setupAdNetwork passes it on during screen setup.
	 */
	private z adColonyListener = new AdColonyListener(this);
    /**
     * One shared listener serves every ad-network button, whether the button is configured from
     * database records or wired in the fallback branch.
     */
    private View.OnClickListener buttonClickListener = new OfferButtonClickListener(this);

    private void showMessage(String message) {
        runOnUiThread(new ToastRunnable(this, message));
    }

    /**
     * Compares the name with each known network key in turn. A match reads that network's keys
     * from regsBundle, registers its listeners and returns its bundled icon; an unknown name
     * returns null. Every branch reads regsBundle, so the regs_bundle extra must be present for
     * any listed network.
     */
    private Drawable setupAdNetwork(String name){
		Drawable drawable = null;
		if(name.equals("adcolony")){
			t.a(this, "1.0", regsBundle.getString("adcolony_reg1"), regsBundle.getString("adcolony_reg2"));
			t.a(new AdColonyRewardListener(this));
			t.a(adColonyListener);
			drawable = getResources().getDrawable(R.drawable.adcolony);
		}  if(name.equals("supersonic")) {
			supersonicRegKey = regsBundle.getString("supersonic_reg");
			supersonicSdk	=	com.supersonicads.sdk.a_2.a(this);
			drawable = getResources().getDrawable(R.drawable.supersonic);
		}  if(name.equals("vungle")) {
			vunglePub = VunglePub.getInstance();
			vunglePub.init(this, regsBundle.getString("vungle_reg"));
			VungleListener vungleListener = new VungleListener(this);
			vunglePub.setEventListeners(vungleListener);
			drawable = getResources().getDrawable(R.drawable.vungle);
		}  if(name.equals("fyber")){
			com.sponsorpay.a_2.a(regsBundle.getString("fyber_reg1"), null, regsBundle.getString("fyber_reg2"), this);
			com.sponsorpay.publisher.a_2.a(this, new FyberListener(this));
			sponsorIntent = com.sponsorpay.publisher.a_2.a(this, false);
			drawable = getResources().getDrawable(R.drawable.fyber);
		} if(name.equals("trialplay")){
			TrialpayManager trialpayManager = TrialpayManager.getInstance(this);
			trialpayManager.setSid(regsBundle.getString("trialpay_reg1"));
			trialpayVic = regsBundle.getString("trialpay_reg2");
			trialpayManager.registerVic(trialpayVic, regsBundle.getString("trialpay_reg3"));
			TrialPayListener trialPayListener = new TrialPayListener(this);
			trialpayManager.addEventListener(trialPayListener);
			drawable = getResources().getDrawable(R.drawable.trialplay);
		} if(name.equals("tapjoy")){
			TapjoyConnectListener tapjoyConnectListener = new TapjoyConnectListener(this);
			TapjoyConnect.requestTapjoyConnect(getApplicationContext(), regsBundle.getString("tapjoy_reg1"), regsBundle.getString("tapjoy_reg2"), null, tapjoyConnectListener);
			drawable = getResources().getDrawable(R.drawable.tapjoy);
		}	return drawable;
	}

	/**
	 * Fills the layout from screenTab: header colour, title styling (also applied to the coin
	 * counter), background, optional form title and description, the numbered buttons and the
	 * ad-network rows. Everything sits in one try block, so any exception is logged and stops the
	 * rest of the setup.
	 */
	private void loadScreenContent() {
		tapjoyButton = (Button)findViewById(R.id.button_tapjoy);
		try{
			if (screenTab != null) {
				String headerColor = screenTab.getHeaderColor();
				if (headerColor != null && !TextUtils.isEmpty(headerColor)) {
					((LinearLayout) findViewById(R.id.header)).setBackgroundColor(Color.parseColor(headerColor));
				}
				if (screenTab.getTitle() != null) {
					// Each text-option lookup takes the first row for the id, so a referenced
					// option must exist or get(0) throws and setup stops.
					TextOptionsTab textOptionsTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getTitle().getId()).get(0);
					textStyler.applyTextStyle(IncentOfferWall.this, (TextView) findViewById(R.id.title), textOptionsTitle);
                    TextView coinsTxt = (TextView) findViewById(R.id.button_offerwall_coins);
                    textStyler.applyTextStyle(IncentOfferWall.this, coinsTxt, textOptionsTitle);
                    coinsTxt.setText("0");
				}
				if (screenTab.getBackground() != null) {
					findViewById(R.id.root).setBackgroundColor(Color.parseColor(screenTab.getBackground()));
				}
				if(screenTab.getFormTitle()!= null || screenTab.getFormDescription() != null) {
					findViewById(R.id.form_title_description).setVisibility(View.VISIBLE);
					if (screenTab.getFormTitle() != null) {
						TextOptionsTab textOptionsFormTitle = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormTitle().getId()).get(0);
						textStyler.applyTextStyle(IncentOfferWall.this, (TextView) findViewById(R.id.form_title), textOptionsFormTitle);
					}
					if (screenTab.getFormDescription() != null) {
						TextOptionsTab textOptionsFormDescription = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormDescription().getId()).get(0);
						textStyler.applyTextStyle(IncentOfferWall.this, (TextView) findViewById(R.id.form_description), textOptionsFormDescription);
					}
				}
		        // Button records map in order onto views button_1, button_2 and so on. Three
		        // records make button_1 to button_3 visible and leave the other buttons as the
		        // layout defines them.
		        buttonTabs = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screenTab.getId());
                for (int i = 0; i < buttonTabs.size(); i++) {
					Button button = (Button) findViewById(getResources().getIdentifier("button_"+(i+1), "id", getPackageName()));
					button.setOnClickListener(IncentOfferWall.this);
					button.setVisibility(View.VISIBLE);
					textStyler.bindTimedButton(IncentOfferWall.this, button, buttonTabs.get(i));
				}
				// adNetworkTabs stays null when there is no screen record, which sends control to
				// the fallback branch below.
				adNetworkTabs = HelperFactory.getHelper().getAdNetworksDao().getAdNetworksScreen(screenTab.getId());
			}
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/berlin-sans-fb-demi-bold.ttf");
			// Each network name picks its views by prefix. The name vungle, for example, uses
			// container_vungle, title_vungle, description_vungle, icon_vungle and button_vungle.
			if(adNetworkTabs != null){
                for(int i = 0; i < adNetworkTabs.size(); i++){
					////set id container
					final View container = findViewById(getResources().getIdentifier("container_"+adNetworkTabs.get(i).getName(), "id", getPackageName()));
					container.setVisibility(View.VISIBLE);
					// Rows are chained vertically in record order: the first sits below topLine
					// and each later one below the previous network's container. With adcolony
					// then vungle, container_vungle is placed below container_adcolony.
					if(i == 0){
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, getResources().getIdentifier("topLine", "id", getPackageName()));
						container.setLayoutParams(params);
					} else {
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.BELOW, getResources().getIdentifier("container_"+adNetworkTabs.get(i-1).getName(), "id", getPackageName()));
						container.setLayoutParams(params);
					}
					TextOptionsTab title = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(adNetworkTabs.get(i).getTitle().getId()).get(0);
					int titleId = getResources().getIdentifier("title_" + adNetworkTabs.get(i).getName(), "id", getPackageName());
					textStyler.applyTextStyle(IncentOfferWall.this, (TextView) findViewById(titleId), title);
					TextOptionsTab description = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(adNetworkTabs.get(i).getDescription().getId()).get(0);
					int descriptionId = getResources().getIdentifier("description_" + adNetworkTabs.get(i).getName(), "id", getPackageName());
					textStyler.applyTextStyle(IncentOfferWall.this, (TextView) findViewById(descriptionId), description);
					////set icon
					ImageView icon = (ImageView)findViewById(getResources().getIdentifier("icon_"+adNetworkTabs.get(i).getName(), "id", getPackageName()));
					if (adNetworkTabs.get(i).getIcon() != null && (adNetworkTabs.get(i).getIcon().indexOf("http://") == 0 || adNetworkTabs.get(i).getIcon().indexOf("https://") == 0)) {
						ImageLoader.getInstance().displayImage(adNetworkTabs.get(i).getIcon(), icon, displayOptions);
						setupAdNetwork(adNetworkTabs.get(i).getName());
					} else {
						Drawable start_image = setupAdNetwork(adNetworkTabs.get(i).getName());
						if (start_image != null) {
							icon.setImageDrawable(start_image);
						}
					}
					////set button
					Button button = (Button)findViewById(getResources().getIdentifier("button_"+adNetworkTabs.get(i).getName(), "id", getPackageName()));
					button.setOnClickListener(buttonClickListener);
					button.setTypeface(tf);
					button.setText(adNetworkTabs.get(i).getTextButton());
				}
			}else {
                // Without network records, the six fixed buttons get the shared listener and font,
                // and the adcolony button starts disabled.
                Button adColonyButton = ((Button)findViewById(R.id.button_adcolony));
                adColonyButton.setOnClickListener(buttonClickListener);
                adColonyButton.setEnabled(false);
                adColonyButton.setTypeface(tf);
                Button supersonicButton = ((Button)findViewById(R.id.button_supersonic));
                supersonicButton.setOnClickListener(buttonClickListener);
                supersonicButton.setTypeface(tf);
                Button trialplayButton = ((Button)findViewById(R.id.button_trialplay));
                trialplayButton.setOnClickListener(buttonClickListener);
                trialplayButton.setTypeface(tf);
				Button vungleButton = ((Button)findViewById(R.id.button_vungle));
				vungleButton.setOnClickListener(buttonClickListener);
                vungleButton.setTypeface(tf);
				tapjoyButton.setOnClickListener(buttonClickListener);
                tapjoyButton.setTypeface(tf);
				Button fyberButton = ((Button)findViewById(R.id.button_fyber));
                fyberButton.setOnClickListener(buttonClickListener);
                fyberButton.setTypeface(tf);
            }
		} catch (Exception e){
			Log.e("IncentOfferWall", Log.getStackTraceString(e));
		}
	}

	/**
	 * Plays only when an ad is reported playable and otherwise shows the no-offers message.
	 * vunglePub is set only when setupAdNetwork handles the vungle name.
	 */
	final void playVideoAd() {
		if (vunglePub.isAdPlayable()) {
			vunglePub.playAd();
		} else {
			showNoOffers();
		}
	}

	final void showAdColonyOffer() {
		new ar().f().k();
	}

	 final void addTenCoins() {
		addCoins(10);
	}

    /**
     * Goes through runOnUiThread, so the view update runs on the UI thread even when coins arrive
     * from another thread.
     */
    private void updateCoinsView() {
        runOnUiThread(new CoinsViewRunnable(this));
    }

    final void showNoOffers() {
        showMessage("There is no offers now");
    }

	@Override
	public void onWarning(String warning) {

	}

	@Override
	public void onFailure(String reason) {

	}

    /**
     * Any message closes the screen; the offer name itself is not used.
     */
    @Override
    public void onMessage(String offerName) {
        finish();
    }

	@Override
	public void onComplete() {

	}

    @Override
    public void onBackPressed() {
		// With no coins earned, back shows the dialog of the first configured button instead of
		// leaving. This needs buttonTabs to be non-empty; with no screen they are not loaded.
		if (coins == 0 && buttonTabs != null) {
			try {
				DialogTab dialog = HelperFactory.getHelper().getDialogDao().getDialogsButton(buttonTabs.get(0).getId()).get(0);
				DialogUtils.showDialogTab(this, null, dialog, IncentOfferWall.this, "");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		} else {
			finish();
		}
    }

    @Override
	public void onClick(View v) {
		// Only button_1 has its own handling, matching the gating in onBackPressed: with zero
		// coins it shows the first button's first dialog, otherwise it closes the screen. This
		// listener is attached only after buttonTabs is loaded, so the list is set when this runs.
		switch (v.getId()) {
			case R.id.button_1:
				if (coins == 0) {
					try {
						DialogTab dialog = HelperFactory.getHelper().getDialogDao().getDialogsButton(buttonTabs.get(0).getId()).get(0);
						DialogUtils.showDialogTab(this, null, dialog, IncentOfferWall.this, "");
					} catch (SQLException e) {
						e.printStackTrace();
					}
				} else {
					finish();
				}
				break;

			default:
				break;
		}
	}
	
    /**
     * The database lookup and start dialogs run before the layout exists. requestWindowFeature is
     * still called before setContentView, which the platform requires.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		CrashHandler.install(this);
		apkDownloader = new AssetCopier(IncentOfferWall.this, "package.apk","applications/package.apk");
		textStyler = new AppWallTabStyler();
		regsBundle = getIntent().getBundleExtra("regs_bundle");
		try {
			// Only the first screen of type moreCoins is used. With none, screenTab stays null and
			// the fallback buttons apply.
			List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getScreensType("moreCoins");
			if(screens.size() > 0) {
				screenTab = screens.get(0);
				AppPrefs.setStep(screenTab.getStep());
				List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screenTab.getId());
				if (dialogs.size() != 0) {
					// Dialogs whose moment is start are shown at once. Others, and those with no
					// moment, are skipped here.
					for (DialogTab d : dialogs) {
						if(d.getMoment() != null) {
							if (d.getMoment().equals("start")) {
								DialogUtils.showDialogTab(IncentOfferWall.this, null, d, IncentOfferWall.this, "OFFER");
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			Log.e("IncentOfferWall", Log.getStackTraceString(e));
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.incent_offer_wall);
		AppPrefs.init(this);
        // Resetting here drops any coins left from an earlier instance, since the field is static.
        coins = 0;
        coinsView = ((TextView)findViewById(R.id.button_offerwall_coins));
        coinsView.setText("0");
		loadScreenContent();
		// Assigned last, so awardCoins and showReward reach this activity only once its views
		// exist.
		instance = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
		// Clears the static reference only if it still points at this activity, so a newer
		// instance created before this one is destroyed stays hooked up.
		if (instance == this) {
			instance = null;
		}
		if(supersonicSdk != null) {
			supersonicSdk.a(this);
		}
		if (coinsView != null) {
			coinsView.setText("0");
		}
		if (vunglePub != null) {
			vunglePub.clearEventListeners();
		}
    }

    @Override
	protected void onPause() {
		super.onPause();
		t.c();
		if(supersonicSdk != null) {
			supersonicSdk.a(this);
		}
		if(vunglePub != null) {
	    	vunglePub.onPause();
		}
		// Saves the number currently shown in coinsView rather than the coins field, so the text
		// must parse as an int.
		AppPrefs.setCoinsCount(Integer.parseInt(coinsView.getText().toString()));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		t.a(this);
		if(supersonicSdk != null) {
			supersonicSdk.a(this);
		}
		if(vunglePub != null) {
	    	vunglePub.onResume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Analytics analytics = Analytics.getInstance(getApplicationContext());
		analytics.onActivityStart(IncentOfferWall.this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Analytics analytics = Analytics.getInstance(getApplicationContext());
		analytics.onActivityStop(IncentOfferWall.this);
	}


}
