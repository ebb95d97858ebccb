/*
 * Robolectric tests drive the fortune screen inside a StartActivity from Flow.hosted(). Flow shows
 * screens, clicks views, moves the clock and reads tracked events. Each test starts from a loaded
 * wheel with the spin phase at 0. Results are read from ShadowAlertDialog, and started intents
 * from the activity's shadow. spin() calls depend on order: the first checks the near-miss result
 * and the second checks the win.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import apocalypse.runner.com_.volcano.AppwallTest;
import apocalypse.runner.com_.volcano.Flow;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The wheel of fortune: the wheel loads, two spins each end in the result dialog, then gift and
 * share. In this package to reset the static spin phase between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class FortuneTest {
	/**
	 * Kept so tests can pause, resume or recreate the activity after setup.
	 */
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private View root;

	@Before
	public void showFortune() throws Exception {
		// phase is static, so it keeps its value between tests; without this reset a test could
		// start mid-sequence and see the second result first.
		FortuneFragment.phase = 0;
		controller = Flow.hosted();
		host = controller.get();
		root = Flow.show(host, "fortune").getView();
		// Tests click only after the spin button is visible, so their clicks reach a shown button.
		Flow.until(() -> root.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);
	}

	/**
	 * Spins the wheel and answers the result dialog, which must show the given texts.
	 */
	private void spin(String title, String message, String button) {
		Flow.click(root, R.id.button_1);
		// Moves the clock 3 s so the spin can end and its result dialog can appear.
		Flow.pass(3000);
		// The latest dialog is the one the spin just raised.
		AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(title, shadowOf(result).getTitle());
		assertEquals(message, shadowOf(result).getMessage());
		assertEquals(button, result.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Answering the dialog lets the screen go on to its next step.
		Flow.press(result, DialogInterface.BUTTON_POSITIVE);
	}

	@Test
	public void twoSpinsThenShareAndGiftLeadOn() throws Exception {
		assertEquals(View.VISIBLE, root.findViewById(R.id.image_fortune).getVisibility());
		// The gift button stays hidden until the win.
		assertEquals(View.GONE, root.findViewById(R.id.button_2).getVisibility());

		// The phase goes 0 to 1: the first spin gives the near-miss dialog and tracks the _ONE
		// event.
		spin("So close!", "You have one more spin.", "Spin again");
		assertTrue(Flow.tracked("CLICK_IMAGE_FORTUNE_ONE"));
		// The phase goes 1 to 2: the second spin wins and tracks the _TWO event.
		spin("You won!", "Your gift is waiting below.", "Get it");
		assertTrue(Flow.tracked("CLICK_IMAGE_FORTUNE_TWO"));
		assertEquals(View.GONE, root.findViewById(R.id.image_fortune).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.button_2).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.button_3).getVisibility());

		Flow.click(root, R.id.button_3);
		Flow.click(root, R.id.button_3);
		// Two clicks give only one share event. The trailing space stops the prefix from matching
		// longer event names.
		assertEquals(1, Flow.events().stream().filter(e -> e.startsWith("CLICK_BUTTON_SHARE_FORTUNE ")).count());
		// getNextStartedActivity hands back the earliest started intent not yet taken, here the
		// first click's chooser.
		Intent chooser = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://config.example/img/wheel.png", share.getStringExtra(Intent.EXTRA_TEXT));

		Flow.click(root, R.id.button_2);
		assertEquals("http://config.example/img/gift.png", shadowOf(host).getNextStartedActivity().getDataString());
		// Coming back after the gift page, shown as pause then resume, must land on the banner
		// with page 1.
		controller.pause().resume();
		assertTrue(Flow.current(host) instanceof BannerFragment);
		assertEquals(1, AppPrefs.getCurrentPage());
	}

	@Test
	public void aRestartWhileTheResultShowsBringsTheWheelBack() throws Exception {
		Flow.click(root, R.id.button_1);
		Flow.pass(3000);
		assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
		// Recreating the activity while the dialog shows must restore the fortune screen, not skip
		// ahead.
		controller.recreate();
		Flow.idle();
		assertTrue(Flow.current(controller.get()) instanceof FortuneFragment);
	}

	@Test
	public void withNoResultDialogTheWheelSpinsAndShowsNone() throws Exception {
		HelperFactory.getHelper().getDialogDao().deleteById(3);
		// The screen is shown again after the deletion so it is built without that row.
		root = Flow.show(host, "fortune").getView();
		Flow.until(() -> root.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);
		Flow.click(root, R.id.button_1);
		Flow.pass(3000);
		// The spin still counts (phase 1) even though no dialog appears.
		assertEquals(1, FortuneFragment.phase);
		assertNull(ShadowAlertDialog.getLatestDialog());
	}

	@Test
	public void aWheelImageArrivingAfterTheScreenIsLeftIsIgnored() throws Exception {
		// a wheel no test has loaded, so it comes from the server
		String wheel = "http://config.example/img/wheel.png?late";
		AppwallTest.update("fortune", "fortuneImage", wheel);
		// With loading paused, the image cannot arrive before the screen is left for the banner.
		ImageLoader.getInstance().pause();
		Flow.show(host, "fortune");
		Flow.show(host, "banner");
		ImageLoader.getInstance().resume();
		// Waits until the late bitmap is in the memory cache, so it has arrived after leaving; the
		// banner must still be current.
		Flow.until(() -> !MemoryCacheUtils.findCachedBitmapsForImageUri(wheel, ImageLoader.getInstance().getMemoryCache()).isEmpty());
		Flow.idle();
		assertTrue(Flow.current(host) instanceof BannerFragment);
	}

	@Test
	public void skipLeadsOnEvenMidSpin() throws Exception {
		Flow.click(root, R.id.button_1);
		// Skip is pressed right after the spin starts; the 3 s pass lets the spin's timing run
		// out, and the screen must still lead to the banner.
		Flow.click(root, R.id.button_4);
		Flow.pass(3000);
		assertTrue(Flow.tracked("CLICK_BUTTON_CKIP_FORTUNE"));
		assertTrue(Flow.current(host) instanceof BannerFragment);
		assertEquals(1, AppPrefs.getCurrentPage());
	}
}
