/*
 * Robolectric tests of the answer screen's countdown, which use Flow to advance time on the main
 * looper. The timer text drops one second per second and freezes across a pause. At zero the
 * screen gives way to FinalScreenFragment. With location off, the countdown does not start until
 * location is on and the app has returned.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.ads.screens.AnswerFragment;
import apocalypse.runner.com_.volcano.ads.screens.FinalScreenFragment;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The answer screen: a mm:ss countdown of its timer (5 s) to the next screen, stopped while paused.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	@Test
	public void theCountdownRunsToTheNextScreenAndStopsWhilePaused() throws Exception {
		ActivityController<StartActivity> controller = Flow.hosted();
		StartActivity host = controller.get();
		AnswerFragment screen = Flow.show(host, "answer");
		TextView timer = (TextView) screen.getView().findViewById(R.id.timer);
		assertEquals("00:05", timer.getText().toString());
		Flow.pass(1000);
		assertEquals("00:04", timer.getText().toString());

		// Ten seconds pass while paused, yet the text stays at 00:04 and the screen does not
		// change, so the paused time is not counted.
		controller.pause();
		Flow.pass(10000);
		assertEquals("00:04", timer.getText().toString());
		assertTrue(Flow.current(host) instanceof AnswerFragment);

		controller.resume();
		Flow.idle();
		// Resuming ticks once straight away, from 00:04 to 00:03. Two more seconds reach 00:01,
		// and the next second ends the count.
		assertEquals("00:03", timer.getText().toString());
		Flow.pass(2000);
		assertEquals("00:01", timer.getText().toString());
		assertTrue(Flow.current(host) instanceof AnswerFragment);
		Flow.pass(1000);
		assertTrue(Flow.current(host) instanceof FinalScreenFragment);
	}

	@Test
	public void withLocationOffTheCountWaitsUntilLocationIsOn() throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Location is set off before the activity and screen are created, so the screen's first
		// check already sees it off.
		Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		ActivityController<StartActivity> controller = Flow.hosted();
		StartActivity host = controller.get();
		AnswerFragment screen = Flow.show(host, "answer");
		TextView timer = (TextView) screen.getView().findViewById(R.id.timer);
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
		Flow.pass(10000);
		// The timer text is still empty after ten seconds, so no count ran while location was off.
		assertEquals("", timer.getText().toString());

		Settings.Secure.putString(resolver, Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "gps");
		// With a provider allowed, pause and resume re-run the check, and the count starts from
		// the full 5 seconds.
		controller.pause().resume();
		Flow.idle();
		assertEquals("00:05", timer.getText().toString());
	}
}
