/*
 * Exercises the four buttons of the coins screen in a hosted StartActivity and reads the earned
 * coins from the progress of coins_bar. showCoins sets the shared fields controller, host and
 * coins, and every test calls it first. It waits until button_1 is enabled, which is taken to mean
 * the offer list is loaded. Offers that start an installer pay only after installAndReturn marks
 * the package installed and pauses and resumes the host. Buttons used once are pressed again only
 * after 6 s have passed.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.Flow;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.IncentOfferWall;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The coins screen: each button earns or offers coins, and a full coins bar moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

	/**
	 * These fields are shared by the helpers below and set anew by showCoins in each test.
	 */
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private CoinsFragment coins;

	/**
	 * The coins screen reached by navigation, with its offer list loaded.
	 */
	private void showCoins() throws Exception {
		controller = Flow.hosted();
		host = controller.get();
		coins = Flow.show(host, "coins");
		Flow.until(() -> button(R.id.button_1).isEnabled());
	}

	private Button button(int id) {
		return (Button) coins.getView().findViewById(id);
	}

	/**
	 * Earned coins are read from the bar on screen, not from AppPrefs.
	 */
	private int coinsEarned() {
		return ((ProgressBar) coins.getView().findViewById(R.id.coins_bar)).getProgress();
	}

	/**
	 * Installs the offer the installer was opened for, and brings the user back.
	 */
	private void installAndReturn(String packageName) throws Exception {
		// getNextStartedActivity consumes the intent, so each install intent is checked and used
		// up here.
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue(install.getData().getPath().endsWith(".apk"));
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		// Registering the package with the shadow package manager makes it look installed when the
		// screen checks on return.
		shadowOf(host.getPackageManager()).installPackage(info);
		// The pause and resume stand for the user coming back from the installer.
		controller.pause().resume();
		Flow.idle();
	}

	@Test
	public void offerDialogPaysItsCoinsWhenTheOfferIsInstalled() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_1);
		assertTrue(Flow.tracked("CLICK_COINS_BUTTON_ONE"));
		AlertDialog dialog = Flow.dialog();
		// The dialog names the offer, here Street Racer.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Street Racer"));
		Flow.press(dialog, DialogInterface.BUTTON_POSITIVE);
		// The install intent appears asynchronously, so the test peeks until it is there without
		// consuming it.
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		// The pending offer package is kept in AppPrefs while the user is away and emptied once
		// paid.
		assertEquals("com.example.offers.racer", AppPrefs.getOfferPackage());
		installAndReturn("com.example.offers.racer");
		// The Street Racer offer pays 3 coins.
		assertEquals(3, coinsEarned());
		assertEquals("", AppPrefs.getOfferPackage());
	}

	@Test
	public void buttonTwoAlternatesAnInterstitialAndAVideo() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_2);
		// The first press shows an interstitial and pays 5. The second, 6 s later, plays a video
		// instead, so the total reaches 10 with still one interstitial log line and one AdManager
		// line.
		assertEquals(5, coinsEarned());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertFalse(button(R.id.button_2).isEnabled());
		Flow.pass(6000);
		assertTrue(button(R.id.button_2).isEnabled());
		Flow.click(coins.getView(), R.id.button_2);
		assertEquals(10, coinsEarned());
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertEquals(1, ShadowLog.getLogsForTag("AdManager").size());
	}

	@Test
	public void offerListTapOffersThatApp() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_3);
		// Button 3 opens an AppWallDialog listing three offers of 10 coins.
		AppWallDialog list = (AppWallDialog) ShadowDialog.getLatestDialog();
		assertEquals("Get 10 coins", ((TextView) list.findViewById(R.id.title)).getText().toString());
		ListView offers = (ListView) list.findViewById(R.id.list);
		assertEquals(3, offers.getAdapter().getCount());
		// Item 1 is the chess offer installed below.
		shadowOf(offers).performItemClick(1);
		Flow.idle();
		assertFalse(list.isShowing());
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		installAndReturn("com.example.offers.chess");
		assertEquals(10, coinsEarned());
	}

	@Test
	public void offerWallCoinsArePaidOnReturnAndAFullBarMovesOn() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_4);
		Intent wall = shadowOf(host).getNextStartedActivity();
		assertEquals(IncentOfferWall.class.getName(), wall.getComponent().getClassName());
		// The intent carries the wall's network registrations in regs_bundle.
		assertEquals("cw3-vungle", wall.getBundleExtra("regs_bundle").getString("vungle_reg"));
		// button_4 is hidden while the wall is open and shown again on return.
		assertEquals(View.GONE, button(R.id.button_4).getVisibility());
		// Setting the AppPrefs count stands for coins earned on the wall; the screen picks them up
		// on return.
		AppPrefs.setCoinsCount(20);
		controller.pause().resume();
		Flow.idle();
		assertEquals(20, coinsEarned());
		assertEquals(View.VISIBLE, button(R.id.button_4).getVisibility());
		// coins that fill the bar show the answer screen
		int page = AppPrefs.getCurrentPage();
		Flow.click(coins.getView(), R.id.button_4);
		// A count of 80 fills the bar, so the return moves on to the answer screen and the page
		// rises by one.
		AppPrefs.setCoinsCount(80);
		controller.pause().resume();
		Flow.idle();
		assertTrue(Flow.current(host) instanceof AnswerFragment);
		assertEquals(page + 1, AppPrefs.getCurrentPage());
		assertEquals("answer", AppPrefs.getScreenType());
	}

	@Test
	public void refusedOrUninstalledOffersPayNothing() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_1);
		// Refusing the dialog starts nothing.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(null, shadowOf(host).peekNextStartedActivity());
		Flow.pass(6000);
		Flow.click(coins.getView(), R.id.button_1);
		// The next press offers a different app, Chess Club.
		assertTrue(shadowOf(Flow.dialog()).getMessage().toString().contains("Chess Club"));
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		// Coming back without installing pays nothing.
		controller.pause().resume();
		Flow.idle();
		assertEquals(0, coinsEarned());
		// the list closed by its icon offers nothing
		Flow.click(coins.getView(), R.id.button_3);
		ShadowDialog.getLatestDialog().findViewById(R.id.close_icon).performClick();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void anOfferAlreadyInstalledIsNotPaidAgain() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_1);
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		installAndReturn("com.example.offers.racer");
		assertEquals(3, coinsEarned());
		Flow.click(coins.getView(), R.id.button_3);
		// Item 0 leads to an offer already installed above.
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list)).performItemClick(0);
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		// This consumes that install intent; the return leaves the total at 3.
		shadowOf(host).getNextStartedActivity();
		controller.pause().resume();
		Flow.idle();
		assertEquals(3, coinsEarned());
	}

	@Test
	public void failedAdsPayNothingWithoutAnAvailableBannerWall() throws Exception {
		showCoins();
		// With the banner wall marked unavailable, failed ads have no fallback that pays.
		AppPrefs.setBannerWallAvailable(false);
		// Going offline makes both the interstitial and the video fail.
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// the interstitial fails, then the video fails and is unavailable
		Flow.click(coins.getView(), R.id.button_2);
		Flow.pass(6000);
		Flow.click(coins.getView(), R.id.button_2);
		assertEquals(0, coinsEarned());
		// Nothing is started when both ads fail.
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void offlineReturnAsksToGoOnlineBeforePaying() throws Exception {
		showCoins();
		Flow.click(coins.getView(), R.id.button_4);
		AppPrefs.setCoinsCount(20);
		ConnectivityManager manager = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = manager.getActiveNetworkInfo();
		// The return happens offline, so the 20 coins wait behind a dialog.
		shadowOf(manager).setActiveNetworkInfo(null);
		controller.pause().resume();
		Flow.idle();
		assertEquals(0, coinsEarned());
		shadowOf(manager).setActiveNetworkInfo(online);
		// Once back online, confirming the dialog pays the 20 coins.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(20, coinsEarned());
	}
}
