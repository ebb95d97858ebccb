/*
 * Loads the final screen's offer list from the served data and checks its rows and tracking. It
 * then checks that button_1 records the conversion once, installs or opens the internal app, and
 * finishes the host. The download kind gets its own test, because Flow.host would reload the
 * config and discard the changes made to it. A failed list falls back to banners for both kinds.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import java.io.File;

import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * The final screen: its offers (or banners when they fail), and button_1 that records the
 * conversion, opens the internal app and leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class FinalScreenTest {
	/** The package of the bundled applications/package.apk. */
	static final String GAME = "apocalypse.runner.com_.volcano.game";

	/**
	 * Clicks button_1 and polls until the host finishes, since the work after the click does not
	 * finish at once; returns the activity it started.
	 */
	static Intent pressStart(StartActivity host, View root) throws Exception {
		Flow.click(root, R.id.button_1);
		Flow.until(() -> host.isFinishing());
		return shadowOf(host).getNextStartedActivity();
	}

	@Test
	public void offersShowAndStartConvertsInstallsTheInternalAppAndFinishes() throws Exception {
		StartActivity host = Flow.host();
		View root = AppwallTest.loaded(host, "final");
		assertEquals(2, AppwallTest.rows(root).getChildCount());
		assertEquals("Radio Tuner", AppwallTest.title(AppwallTest.rows(root).getChildAt(0)));
		assertTrue(Flow.tracked("FINAL_APPWALL"));

		Intent install = pressStart(host, root);
		assertTrue(Flow.tracked("CONVERSION"));
		// "iconv" defaults to true here, so a false value proves the conversion cleared it.
		assertFalse(host.getSharedPreferences("PREFERENCE", 0).getBoolean("iconv", true));
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent points to an APK file that exists and is not empty.
		assertTrue(new File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void anInstalledInternalAppOpensAndTheConversionIsNotSentTwice() throws Exception {
		StartActivity host = Flow.host();
		// With "iconv" already false, the conversion must not be tracked again.
		host.getSharedPreferences("PREFERENCE", 0).edit().putBoolean("iconv", false).commit();
		ComponentName main = new ComponentName(GAME, GAME + ".MainActivity");
		ShadowPackageManager packages = shadowOf(host.getPackageManager());
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// A launcher activity for GAME lets the package manager resolve a launch intent, so the
		// app opens instead of installing.
		packages.addIntentFilterForActivity(main, launcher);
		View root = AppwallTest.loaded(host, "final");

		assertEquals(main, pressStart(host, root).getComponent());
		assertFalse(Flow.tracked("CONVERSION"));
	}

	@Test
	public void theDownloadKindCountsAnInstalledOfferOnceOnReturn() throws Exception {
		// Config is loaded and changed before the activity is built by hand; Flow.host would
		// reload it and lose the changes.
		Flow.serve();
		Flow.loadConfig();
		AppwallTest.update("final", "countDownloadOffer", 5);
		AppwallTest.update("final", "visibleCounterOffer", true);
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class)
				.create(new Bundle()).start().resume().visible();
		StartActivity host = controller.get();
		View root = AppwallTest.loaded(host, "final");
		assertTrue(Flow.tracked("FINAL_DOWNLOAD_APPWALL"));
		assertEquals(View.VISIBLE, root.findViewById(R.id.count_appwall_container).getVisibility());
		// five asked, two offered
		assertEquals("2", AppwallTest.text(root, R.id.max_install_appwall));
		// no install count beside it that would never move
		assertNull(root.findViewById(R.id.current_install_appwall));

		// Clicking the second row stores its package as the pending offer.
		AppwallTest.rows(root).getChildAt(1).performClick();
		assertEquals("com.example.offers.steps", AppPrefs.getOfferPackage());
		AppwallTest.install("com.example.offers.steps");
		controller.pause().resume();
		Flow.idle();
		// Two pause-resume cycles leave the count at 1, so the installed offer is counted only
		// once.
		controller.pause().resume();
		Flow.idle();
		assertEquals(1, AppPrefs.getInstalledOfferCount());
		assertTrue(Flow.tracked("INSTALL_OFFER_FINAL_STEEP"));
	}

	@Test
	public void aFailedListShowsBannersOfEitherKind() throws Exception {
		StartActivity host = Flow.host();
		// A list URL that fails makes the final screen show five banners instead.
		AppwallTest.update("final", "appwallUrl", "http://config.example/offers/missing.json");
		AppwallTest.assertBannerWall(AppwallTest.loaded(host, "final"), 5);
		assertTrue(Flow.tracked("FINAL_ADS_INSTEAD_APPWALL"));

		AppwallTest.update("final", "countDownloadOffer", 1);
		AppwallTest.update("final", "countBanner", 3);
		View root = AppwallTest.loaded(host, "final");
		AppwallTest.assertBannerWall(root, 3);
		// With the list failed, button_1 is enabled even though one install was asked for.
		assertTrue(root.findViewById(R.id.button_1).isEnabled());
		assertTrue(Flow.tracked("FINAL_DOWNLOAD_ADS_INSTEAD_APPWALL"));
	}
}
