/*
 * Sets the banner wall to ask for two installs with its counter visible, and sets the timer screen
 * to show an interstitial. It then checks that package additions move the counter and that the
 * second one enables button_1 in its unlocked colour. A click on button_1 tracks an event, reaches
 * the timer step and shows that step's start ad. A second test leaves the install count unset: an
 * install is stored but does not unlock the button, which waits for its own 3000 ms timer.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import apocalypse.runner.com_.volcano.ads.screens.TimerStepFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner wall: banners, any added package counts, the count unlocks button_1 in its own colour,
 * which leads on to the next screen and its start ad.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWallTest {

	@Test
	public void installsUnlockTheButtonWhichLeadsOn() throws Exception {
		StartActivity host = Flow.host();
		// The config is changed before the screen is shown, so the screen is built with these
		// values.
		AppwallTest.update("bannerWall", "countDownloadOffer", 2);
		AppwallTest.update("bannerWall", "visibleCounterOffer", true);
		AppwallTest.update("timer", "typeAdvertising", "interstitial");
		// A row is written straight into the buttons table before the screen is built, so the
		// screen is created with that row present.
		HelperFactory.getHelper().getButtonDao().executeRaw(
				"INSERT INTO buttons (id_screen, text, color) VALUES (?, ?, ?)", "8", "Later", "#000000");
		View root = Flow.show(host, "bannerWall").getView();
		AppwallTest.assertBanners(root, 5);
		assertFalse(root.findViewById(R.id.button_1).isEnabled());

		AppwallTest.added(host, "com.example.offers.chess");
		// One install is below the required count of 2, so the button stays disabled.
		assertFalse(root.findViewById(R.id.button_1).isEnabled());
		AppwallTest.added(host, "com.example.offers.racer");
		assertEquals("2", AppwallTest.text(root, R.id.current_install_appwall));
		// The second install reaches the count, shown as "2", and enables the button.
		assertTrue(root.findViewById(R.id.button_1).isEnabled());
		GradientDrawable unlocked = (GradientDrawable) root.findViewById(R.id.button_1).getBackground();
		// The unlocked colour is read as the default colour of the GradientDrawable's colour state
		// list.
		assertEquals(Color.parseColor("#2E7D32"), unlocked.getColor().getDefaultColor());

		Flow.click(root, R.id.button_1);
		assertTrue(Flow.tracked("CLICK_BUTTON_BANNER_WALL_1"));
		assertTrue(Flow.current(host) instanceof TimerStepFragment);
		// the timer's own start ad shows
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}

	/**
	 * With no install count configured, an added package is still recorded in AppPrefs but leaves
	 * the button locked; only the 3000 ms timer unlocks it.
	 */
	@Test
	public void withNoInstallsAskedTheButtonWaitsForItsTimerAndAnInstallIsHarmless() throws Exception {
		StartActivity host = Flow.host();
		View root = Flow.show(host, "bannerWall").getView();
		// the counter is hidden in the sample config
		AppwallTest.added(host, "com.example.offers.chess");
		assertEquals(1, AppPrefs.getInstalledOffers());
		assertFalse(root.findViewById(R.id.button_1).isEnabled());
		Flow.pass(3000);
		assertTrue(root.findViewById(R.id.button_1).isEnabled());
	}
}
