/*
 * Robolectric tests of the banner screen hosted in StartActivity. They cover clicks on the image
 * and the negative button, the return from the opened URL through pause and resume, and the
 * offline cases. The shared check reads the AdManager log, the current fragment and the stored
 * page index to prove that the video played and the flow reached the fullscreen screen.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import apocalypse.runner.com_.volcano.ads.screens.BannerFragment;
import apocalypse.runner.com_.volcano.ads.screens.FullscreenFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The banner screen: its image opens the banner's URL, and the screen is done when the user comes
 * back or declines; its rewarded video plays before the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private View root;

	@Before
	public void showBanner() throws Exception {
		controller = Flow.hosted();
		host = controller.get();
		root = Flow.show(host, "banner").getView();
	}

	/**
	 * The rewarded video played and the next screen (fullscreen) shows after it.
	 */
	private void assertLedOnThroughTheVideo() {
		// Only the first AdManager log entry is read, so the video must be the first thing logged
		// under that tag during the test.
		assertTrue(ShadowLog.getLogsForTag("AdManager").get(0).msg.startsWith("video shown"));
		assertTrue(Flow.current(host) instanceof FullscreenFragment);
		assertEquals(1, AppPrefs.getCurrentPage());
	}

	@Test
	public void aScreenWithNoImageStillBindsItsButtons() throws Exception {
		// Nulling the icon column and showing the screen again checks that a missing image hides
		// its container but still sets up the buttons.
		AppwallTest.update("banner", "icon", null);
		root = Flow.show(host, "banner").getView();
		assertEquals(View.GONE, root.findViewById(R.id.icon_container).getVisibility());
		assertTrue(root.findViewById(R.id.button_1).hasOnClickListeners());
	}

	@Test
	public void aClickOnTheBannerOpensItsUrlAndComingBackLeadsOn() throws Exception {
		Flow.click(root, R.id.icon_container);
		assertTrue(Flow.tracked("CLICK_IMAGE_BANNER_STEP"));
		assertEquals("http://config.example/apk/com.example.offers.weather.apk",
				shadowOf(host).getNextStartedActivity().getDataString());
		// The click alone does not move the flow on; the screen waits for the user to come back.
		assertTrue(Flow.current(host) instanceof BannerFragment);

		// Pause and resume stand for the user returning from the browser, and only then do the
		// video and the next screen follow.
		controller.pause().resume();
		Flow.idle();
		assertLedOnThroughTheVideo();
	}

	@Test
	public void theNegativeButtonLeadsOn() throws Exception {
		Flow.click(root, R.id.button_2);
		assertTrue(Flow.tracked("CLICK_NEGATIVE_BUTTON_BANNER_STEP"));
		assertLedOnThroughTheVideo();
	}

	@Test
	public void offlineTheNegativeButtonLeadsOnOnce() throws Exception {
		// A null active network makes the device read as offline.
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// Starts are counted before the click, so the check below concerns this click alone.
		long started = Flow.events().stream().filter(e -> e.startsWith("ACTIVITY_START ")).count();
		Flow.click(root, R.id.button_2);
		assertTrue(Flow.current(host) instanceof FullscreenFragment);
		// the video fails, then is unavailable: the next screen starts once
		assertEquals(started + 1, Flow.events().stream().filter(e -> e.startsWith("ACTIVITY_START ")).count());
	}

	@Test
	public void offlineOnReturnTheInternetDialogHoldsTheScreenUntilRetriedOnline() throws Exception {
		Flow.click(root, R.id.icon_container);
		// The second click is ignored, so only one image-click event is tracked.
		Flow.click(root, R.id.icon_container);
		assertEquals(1, Flow.events().stream().filter(e -> e.startsWith("CLICK_IMAGE_BANNER_STEP ")).count());
		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Saved so the same network can be restored later to bring the device back online.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);

		controller.pause().resume();
		AlertDialog internet = Flow.dialog();
		assertEquals(host.getString(R.string.no_connection), shadowOf(internet).getTitle());
		// Retrying while still offline replaces the dialog with a new one and keeps the banner
		// screen current.
		Flow.press(internet, DialogInterface.BUTTON_POSITIVE);
		assertNotSame(internet, Flow.dialog());
		assertTrue(Flow.current(host) instanceof BannerFragment);

		shadowOf(connectivity).setActiveNetworkInfo(online);
		// Back online, the retry lets the return complete and the flow go on through the video.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertLedOnThroughTheVideo();
	}
}
