/*
 * Checks how the flow moves between screens through AdManager and the host, and what screen type
 * and active flag AppPrefs hold along the way. It also covers the default background of bare
 * screens and the parameters AnalyticsParams puts on events. Screens are looked up by id through
 * Flow and shown in a StartActivity host. AdManager is built with the host as its first two
 * arguments and null as its third.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.ads.screens.CheckFragment;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

/**
 * The flow between screens: next by step, the ads on the way, and what analytics events carry.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

	@Test
	public void aScreenLeadsToTheNextByStep() throws Exception {
		StartActivity host = Flow.host();
		Flow.show(host, "age");
		// Finishing the age screen's ad moves to the screen with the next step, here check, and
		// records its type in AppPrefs.
		new AdManager(host, host, null).showFinishAd(Flow.screen("age"));
		Flow.idle();
		assertTrue(Flow.current(host) instanceof CheckFragment);
		assertEquals("check", AppPrefs.getScreenType());
	}

	@Test
	public void theLastScreenEndsTheFlowPastSideScreens() throws Exception {
		StartActivity host = Flow.host();
		// moreCoins (step 50) has no fragment of its own: nothing follows the final screen
		new AdManager(host, host, null).nextScreen(Flow.screen("final"));
		// The host finishing means no further screen is shown.
		assertTrue(host.isFinishing());
	}

	@Test
	public void theStartInterstitialShowsOncePerScreen() throws Exception {
		StartActivity host = Flow.host();
		AgeFragment age = Flow.show(host, "age");
		// A single InterstitialAd log line means the start ad was shown once for the age screen.
		new AdManager(host, host, null).showStartAd(Flow.screen("age"));
		Flow.idle();
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
		assertTrue(AppPrefs.isScreenActive());
		// Removing the fragment clears the active-screen flag, so the flag follows the fragment
		// being on screen.
		host.getSupportFragmentManager().beginTransaction().remove(age).commit();
		Flow.idle();
		assertFalse(AppPrefs.isScreenActive());
	}

	@Test
	public void theHostFinishesTheScreenItIsWarnedOf() throws Exception {
		StartActivity host = Flow.host();
		Flow.show(host, "age");
		// A warning with a null argument still finishes the shown screen and moves to the next
		// one.
		host.onWarning(null);
		Flow.idle();
		assertTrue(Flow.current(host) instanceof CheckFragment);
	}

	@Test
	public void aScreenWithNoHeaderAndNoBackgroundTakesTheGlobalBackground() throws Exception {
		StartActivity host = Flow.host();
		for (String kind : new String[] {"age", "banner", "timer", "final"}) {
			// Turning off the header and clearing the screen's own background leaves only the
			// global background colour to apply.
			AppwallTest.update(kind, "displayHeader", false);
			AppwallTest.update(kind, "background", null);
			View root = ((ViewGroup) Flow.show(host, kind).getView()).getChildAt(0);
			// The screen's first child view carries the background; the kind is the assert
			// message, so a failure names the screen.
			assertEquals(kind, Color.parseColor("#ECEFF1"), ((ColorDrawable) root.getBackground()).getColor());
		}
	}

	@Test
	public void eventsCarryStepAgeGenderAndCampaign() throws Exception {
		Flow.loadConfig();
		AppPrefs.setStep(3);
		// The birth year is set 30 years before the current year, so the derived age is 30
		// whatever year the test runs.
		AppPrefs.setAge(Integer.toString(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 30));
		AppPrefs.setGender("female");
		Map<String, String> params = AnalyticsParams.buildParams(RuntimeEnvironment.getApplication());
		Map<String, String> expected = new HashMap<String, String>();
		// The aff, pub, app, subapp and campaign values come from the sample config loaded above.
		expected.put("aff", "1001");
		expected.put("pub", "2002");
		expected.put("app", "cw3");
		expected.put("subapp", "main");
		expected.put("step", "3");
		expected.put("age", "30");
		expected.put("gender", "female");
		expected.put("campaign", "7");
		assertEquals(expected, params);
		// With the campaign at -1 the key is left out of the map entirely.
		AppPrefs.setCampaign(-1);
		assertFalse(AnalyticsParams.buildParams(RuntimeEnvironment.getApplication()).containsKey("campaign"));
	}
}
