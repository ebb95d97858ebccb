/*
 * Drives the timer screen in a StartActivity host and follows its countdown through Flow's clock.
 * The screen is shown but idle until the form dialog's OK is pressed, then counts 12 s to the
 * coins screen. started is the shared precondition: the screen shown and OK pressed, so time
 * counts from that moment. The left and right minus buttons each show an ad and take seconds off.
 * A pause stops the count, and an offline return holds it behind a retry dialog.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.ads.screens.CoinsFragment;
import apocalypse.runner.com_.volcano.ads.screens.TimerStepFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The timer screen (12 s, minus buttons cutting 3 s, then 1.5 times more each use): OK on the
 * form dialog starts the countdown, the minus buttons cut it through their ads, zero leads on.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {

	/**
	 * Returns the timer screen with its countdown running from the moment OK is pressed.
	 */
	static TimerStepFragment started(StartActivity host) throws Exception {
		TimerStepFragment screen = Flow.show(host, "timer");
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		return screen;
	}

	@Test
	public void okStartsTheCountdownAndZeroLeadsOn() throws Exception {
		StartActivity host = Flow.host();
		TimerStepFragment screen = Flow.show(host, "timer");
		View timer = screen.getView().findViewById(R.id.container_timer);
		// 20 s pass with no OK and the timer stays hidden, so the countdown does not start by
		// itself.
		Flow.pass(20000);
		assertEquals(View.GONE, timer.getVisibility());
		// The page counter is read here to check that it rises by one when the timer ends.
		int page = AppPrefs.getCurrentPage();

		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, timer.getVisibility());
		// 11.9 s after OK the screen is still shown; the remaining 100 ms reaches 12 s.
		Flow.pass(11900);
		assertTrue(Flow.current(host) instanceof TimerStepFragment);
		Flow.pass(100);
		Flow.idle();
		assertTrue(Flow.current(host) instanceof CoinsFragment);
		assertTrue(Flow.tracked("DISPLAY_SCREEN_TIMER_FINAL"));
		assertEquals(page + 1, AppPrefs.getCurrentPage());
	}

	@Test
	public void theLeftMinusCutsTheTimeThroughAnInterstitialAndTheCutGrows() throws Exception {
		StartActivity host = Flow.host();
		TimerStepFragment screen = started(host);
		Button left = (Button) screen.getView().findViewById(R.id.minusSevenLeft);
		// The left minus stays hidden for the first 5 s of the countdown.
		assertEquals(View.INVISIBLE, left.getVisibility());
		Flow.pass(5000);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals("-3 sec", left.getText().toString());

		// Clicked at 5 s, the cut leaves 12 − 5 − 3 = 4 s, so the 4 s passed below end the
		// countdown.
		left.performClick();
		Flow.idle();
		assertEquals("shown cw3-demo_interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
		assertTrue(Flow.tracked("CLICK_MINUS_1"));
		assertEquals(View.INVISIBLE, left.getVisibility());
		// The next cut is 1.5 times larger: 3 × 1.5 = 4.5, shown as -4 sec.
		assertEquals("-4 sec", left.getText().toString());
		Flow.pass(4000);
		Flow.idle();
		assertTrue(Flow.current(host) instanceof CoinsFragment);
	}

	@Test
	public void theRightMinusCutsTheTimeThroughARewardedVideo() throws Exception {
		StartActivity host = Flow.host();
		TimerStepFragment screen = started(host);
		Button left = (Button) screen.getView().findViewById(R.id.minusSevenLeft);
		Button right = (Button) screen.getView().findViewById(R.id.minusSevenRight);
		// At 10 s the left button is hidden again while the right one shows.
		Flow.pass(10000);
		assertEquals(View.INVISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());

		// With 2 s left, a 3 s cut reaches zero at once, so the screen leads on after the video.
		right.performClick();
		Flow.idle();
		assertEquals("video shown cw3-demo_rewarded_video", ShadowLog.getLogsForTag("AdManager").get(0).msg);
		assertTrue(Flow.tracked("CLICK_MINUS_1"));
		assertTrue(Flow.current(host) instanceof CoinsFragment);
		assertTrue(Flow.tracked("DISPLAY_SCREEN_TIMER_FINAL"));
	}

	@Test
	public void aPauseStopsTheCountdownAndAnOfflineReturnWaitsForTheNetwork() throws Exception {
		ActivityController<StartActivity> controller = Flow.hosted();
		StartActivity host = controller.get();
		started(host);
		Flow.pass(5000);
		// 5 s have run; the 30 s spent paused do not count.
		controller.pause();
		Flow.pass(30000);
		ConnectivityManager manager = host.getSystemService(ConnectivityManager.class);
		NetworkInfo network = manager.getActiveNetworkInfo();
		shadowOf(manager).setActiveNetworkInfo(null);
		controller.resume();
		Flow.idle();
		AlertDialog retry = Flow.dialog();
		// The open retry dialog holds the countdown through 30 s offline as well.
		Flow.pass(30000);
		assertTrue(Flow.current(host) instanceof TimerStepFragment);

		shadowOf(manager).setActiveNetworkInfo(network);
		Flow.press(retry, DialogInterface.BUTTON_POSITIVE);
		// After the retry, 12 − 5 = 7 s remain: 6.9 s keeps the screen and 100 ms more ends it.
		Flow.pass(6900);
		assertTrue(Flow.current(host) instanceof TimerStepFragment);
		Flow.pass(100);
		Flow.idle();
		assertTrue(Flow.current(host) instanceof CoinsFragment);
	}
}
