/*
 * Covers the shared dialogs in DialogUtils through the buttons a user can press. Recorder captures
 * the messages and completion calls sent to the ResultListener. The location dialog is reached by
 * a full launcher start with location off, and the internet dialog by dropping the network. The
 * button, screen-tab and offer dialogs are called directly with rows read back from the stored
 * config.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.ConfigStore;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The dialogs the screens share, each path a user can take through them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

	/**
	 * Records every onMessage string in order and counts onComplete calls, so tests can assert
	 * exactly what each path reported.
	 */
	static class Recorder implements ResultListener {
		final List<String> messages = new ArrayList<String>();
		int completed;

		@Override
		public void onMessage(String message) {
			messages.add(message);
		}

		@Override
		public void onComplete() {
			completed++;
		}
	}

	private static void locationOff() {
		// An empty providers list means no location provider is on.
		Settings.Secure.putString(Flow.app().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
	}

	/**
	 * Builds the launcher with full setup rather than a restored start, so the start sequence that
	 * shows the location dialog runs; the dialog comes up after background work, hence the
	 * polling.
	 */
	private static ActivityController<StartActivity> startWithLocationOff() throws Exception {
		Flow.serve();
		locationOff();
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		Flow.until(() -> Flow.dialog() != null && Flow.dialog().isShowing());
		return controller;
	}

	@Test
	public void skippingTheLocationDialogLeadsOn() throws Exception {
		final ActivityController<StartActivity> controller = startWithLocationOff();
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_NEGATIVE);
		// Skipping is stored in AppPrefs and leads straight to the age screen.
		assertTrue(AppPrefs.isGeoDialogSkipped());
		assertTrue(Flow.current(controller.get()) instanceof AgeFragment);
	}

	@Test
	public void turningLocationOnLeadsOnOnceTheUserIsBack() throws Exception {
		final ActivityController<StartActivity> controller = startWithLocationOff();
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppPrefs.isGeoDialogShown());
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
		// Turning on "gps" and then pausing and resuming is how the user returns from settings;
		// the age screen then follows.
		Settings.Secure.putString(Flow.app().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		controller.pause().resume();
		Flow.until(() -> Flow.current(controller.get()) instanceof AgeFragment);
		assertTrue(Flow.tracked("GEO_DIALOG_UNIQUE_TURN_ON"));
		assertTrue(Flow.tracked("GEO_ORIGINALLY_OFF"));
	}

	@Test
	public void theInternetDialogAsksAgainUntilTheNetworkIsBack() throws Exception {
		StartActivity host = Flow.host();
		ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored later in this test.
		android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		AppPrefs.setConnected(false);
		Recorder recorder = new Recorder();
		DialogUtils.showInternetDialog(host, recorder);
		AlertDialog first = Flow.dialog();
		Flow.press(first, AlertDialog.BUTTON_POSITIVE);
		// Retrying with no network shows a fresh dialog and does not complete.
		assertNotSame(first, Flow.dialog());
		assertEquals(0, recorder.completed);

		shadowOf(connectivity).setActiveNetworkInfo(network);
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_POSITIVE);
		// Once the network is restored, the retry completes exactly once and marks the app
		// connected.
		assertEquals(1, recorder.completed);
		assertTrue(AppPrefs.isConnected());
	}

	@Test
	public void aButtonsDialogLeadsOnOrSendsTheUserOut() throws Exception {
		StartActivity host = Flow.host();
		Recorder recorder = new Recorder();
		// the age screen's button has no dialog: on at once
		DialogUtils.showButtonDialogs(host, host, HelperFactory.getHelper().getButtonDao().getButtonsScreen(2).get(0), Flow.screen("age"), recorder);
		// the check screen's skip dialog has only a negative button
		DialogUtils.showButtonDialogs(host, host, HelperFactory.getHelper().getButtonDao().getButtonsScreen(3).get(1), Flow.screen("check"), recorder);
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_NEGATIVE);
		// Both calls report "BUTTON": the first at once, the second when its negative button is
		// pressed.
		assertEquals(Arrays.asList("BUTTON", "BUTTON"), recorder.messages);

		// a positive button on a screen with a request URL sends the user there
		ConfigStore.save(host, "{\"dialogs\": [{\"id\": 90, \"button\": 12}], \"buttons\": [{\"id\": 91, \"id_dialog\": 90, \"text\": \"Visit\", \"typeButton\": \"POSITIVE\"}]}");
		DialogUtils.showButtonDialogs(host, host, HelperFactory.getHelper().getButtonDao().getButtonsScreen(5).get(0), Flow.screen("banner"), recorder);
		// The positive button marks finishing as pending and opens the banner screen's request
		// URL.
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertTrue(AppPrefs.isFinishPending());
		assertEquals(Flow.screen("banner").getUrlRequest(), shadowOf(host).getNextStartedActivity().getDataString());
		// Still two messages, so sending the user out reports nothing.
		assertEquals(2, recorder.messages.size());
	}

	@Test
	public void aScreensDialogReportsItsTagOnlyForThePositiveButton() throws Exception {
		StartActivity host = Flow.host();
		Recorder recorder = new Recorder();
		// The second argument is null; the tag "LEAVE" is reported only through the positive
		// button.
		DialogUtils.showDialogTab(host, null, HelperFactory.getHelper().getDialogDao().getDialogsScreen(13).get(0), recorder, "LEAVE");
		assertEquals("Stay", Flow.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_NEGATIVE);
		// The negative ("Stay") reports nothing.
		assertTrue(recorder.messages.isEmpty());
		DialogUtils.showDialogTab(host, null, HelperFactory.getHelper().getDialogDao().getDialogsScreen(13).get(0), recorder, "LEAVE");
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("LEAVE"), recorder.messages);
	}

	@Test
	public void anOfferDialogDownloadsTheOfferOrReportsItsTag() throws Exception {
		final StartActivity host = Flow.host();
		// Parses one fault with its offer into the check screen, then reads it back as the
		// screen's first fault.
		ConfigStore.parse(new JSONArray("[{\"title\": \"Slow\", \"offerPackage\": \"com.example.offers.cleaner\", "
				+ "\"offerUrl\": \"http://config.example/apk/com.example.offers.cleaner.apk\", \"offerDialogTitle\": \"Fix it\", "
				+ "\"offerDialogText\": \"Install the cleaner\", \"offerDialogYes\": \"Install\", \"offerDialogNo\": \"No\"}]"), Flow.screen("check"));
		FaultTab fault = HelperFactory.getHelper().getFaultDao().getFailScreen(3).get(0);
		Recorder recorder = new Recorder();
		DialogUtils.showOfferDialog(host, fault, recorder, "CLOSED");
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_NEGATIVE);
		// No reports the tag passed in and does not mark a next screen as pending.
		assertEquals(Arrays.asList("CLOSED"), recorder.messages);
		assertFalse(AppPrefs.isNextScreenPending());

		DialogUtils.showOfferDialog(host, fault, recorder, "CLOSED");
		Flow.press(Flow.dialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("com.example.offers.cleaner", AppPrefs.getOfferPackage());
		assertTrue(AppPrefs.isNextScreenPending());
		// The install intent is started from the application, not the host, so the application's
		// shadow is polled.
		Flow.until(() -> shadowOf(Flow.app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(Flow.app()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}
}
