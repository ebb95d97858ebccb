/*
 * Drives the fullscreen ad screen inside a StartActivity host and checks four things: its image
 * load, the click that opens the configured URL, the close icon that appears late, and the move on
 * to the appwall screen. Each test gets a host from Flow and shows the screen by the id
 * fullscreen. It then acts through clicks, passing time, and activity pause and resume. Results
 * are read from the started intent, the tracked events and the current fragment. After an image
 * click the screen stays until the host is paused and resumed, so the order is click, pause,
 * resume, then idle.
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
import android.widget.ImageView;

import apocalypse.runner.com_.volcano.ads.screens.AppwallFragment;
import apocalypse.runner.com_.volcano.ads.screens.FullscreenFragment;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The fullscreen ad screen: its image from the server, a click on it that opens its URL, the
 * close icon, and the way on to the next screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FullscreenTest {

	@Test
	public void theImageLoadsAndItsClickOpensTheUrlThenTheReturnLeadsOn() throws Exception {
		// The controller is kept rather than a bare activity because the test pauses and resumes
		// the host later.
		ActivityController<StartActivity> controller = Flow.hosted();
		StartActivity host = controller.get();
		FullscreenFragment screen = Flow.show(host, "fullscreen");
		final ImageView image = (ImageView) screen.getView().findViewById(R.id.icon);
		// The image arrives asynchronously, so the test waits for a drawable instead of asserting
		// right after showing the screen.
		Flow.until(() -> image.getDrawable() != null);
		assertEquals(View.VISIBLE, image.getVisibility());
		// The first InterstitialAd log line shows that an interstitial was shown as the screen
		// opened.
		assertEquals("shown cw3-demo_interstitial", ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);

		Flow.click(screen.getView(), R.id.icon);
		assertEquals("http://config.example/apk/com.example.offers.puzzle.apk",
				shadowOf(host).getNextStartedActivity().getDataString());
		assertTrue(Flow.tracked("CLICK_IMAGE_FULLSCREEN_STEP"));
		// The click alone does not leave the screen; it stays until the user comes back.
		assertTrue(Flow.current(host) instanceof FullscreenFragment);

		// Pausing and resuming stands for the user returning from the opened URL, and that return
		// is what moves the flow on.
		controller.pause().resume();
		Flow.idle();
		assertTrue(Flow.current(host) instanceof AppwallFragment);
	}

	@Test
	public void theCloseIconShowsAfterSixSecondsAndLeadsOn() throws Exception {
		StartActivity host = Flow.host();
		FullscreenFragment screen = Flow.show(host, "fullscreen");
		View close = screen.getView().findViewById(R.id.close_icon);
		// At 5.9 s the close icon is still hidden; 100 ms more reaches the 6 s mark at which it
		// appears.
		Flow.pass(5900);
		assertEquals(View.INVISIBLE, close.getVisibility());
		Flow.pass(100);
		assertEquals(View.VISIBLE, close.getVisibility());

		Flow.click(screen.getView(), R.id.close_icon);
		assertTrue(Flow.tracked("CLICK_BUTTON_CLOSE_FULLSCREEN"));
		assertTrue(Flow.current(host) instanceof AppwallFragment);
	}

	@Test
	public void aReturnOfflineLeadsOnOnlyOnceTheNetworkIsBack() throws Exception {
		ActivityController<StartActivity> controller = Flow.hosted();
		StartActivity host = controller.get();
		FullscreenFragment screen = Flow.show(host, "fullscreen");
		Flow.click(screen.getView(), R.id.icon);
		controller.pause();
		ConnectivityManager manager = host.getSystemService(ConnectivityManager.class);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Dropping the active network before resume makes the return happen offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		controller.resume();
		Flow.idle();
		AlertDialog retry = Flow.dialog();
		// Retrying while still offline keeps the fullscreen screen and leaves a retry dialog up.
		Flow.press(retry, DialogInterface.BUTTON_POSITIVE);
		assertTrue(Flow.current(host) instanceof FullscreenFragment);

		shadowOf(manager).setActiveNetworkInfo(network);
		// With the network restored, the next retry leads on.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(Flow.current(host) instanceof AppwallFragment);
	}

	@Test
	public void aGifImageLoadsInTheGifViewAndItsClickIsTheFullscreenImageClick() throws Exception {
		StartActivity host = Flow.host();
		// Pointing the screen's icon at a .gif makes the screen load it into the gif view and hide
		// the plain image view.
		HelperFactory.getHelper().getScreenDao().updateRaw(
				"UPDATE screens SET icon = 'http://config.example/img/fullscreen.gif' WHERE id_screen = 'fullscreen'");
		FullscreenFragment screen = Flow.show(host, "fullscreen");
		final ImageView gif = (ImageView) screen.getView().findViewById(R.id.gifImageView);
		Flow.until(() -> gif.getDrawable() != null);
		assertEquals(View.GONE, screen.getView().findViewById(R.id.icon).getVisibility());

		// The gif view reports the same click event and opens the same URL as the plain image.
		Flow.click(screen.getView(), R.id.gifImageView);
		assertEquals("http://config.example/apk/com.example.offers.puzzle.apk",
				shadowOf(host).getNextStartedActivity().getDataString());
		assertTrue(Flow.tracked("CLICK_IMAGE_FULLSCREEN_STEP"));
	}
}
