/*
 * Holds the shared test plumbing. A static config server is started once and reused. The sample
 * config is stored in the database as the splash screen would store it. Hosts start from a
 * restored state, and show() navigates to a screen by moving on from the one before it. The main
 * looper is driven by idle, pass and until, and events are read back from the Analytics log. Tests
 * normally call host() or hosted() first, because these start the server and load the config that
 * screen() and show() query.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.ConfigStore;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import configserver.ConfigServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What the tests share: the stand-in server, the sample config, a host activity and ways to wait
 * for the main looper and background threads.
 */
public final class Flow {
	/**
	 * Resolved against the working directory the tests run from.
	 */
	public static final File DATA = new File("stubs/server/data");
	/**
	 * Static, so one server lives across tests; serve() starts it only when none is running.
	 */
	private static ConfigServer server;

	public static void serve() throws Exception {
		if (server == null) {
			server = ConfigServer.start(DATA);
		}
	}

	/**
	 * Assumes a running server; nulling it lets the next serve() start a new one.
	 */
	public static void stopServing() {
		server.stop();
		server = null;
	}

	public static String sampleConfig() throws Exception {
		return new String(Files.readAllBytes(new File(DATA, "config/cw3-demo.json").toPath()), "UTF-8");
	}

	/**
	 * Stores the sample config as the splash screen does, and marks it loaded.
	 */
	public static void loadConfig() throws Exception {
		// The tables are cleared first, so repeated loads do not pile up duplicate rows.
		HelperFactory.getHelper().onClear();
		ConfigStore.save(RuntimeEnvironment.getApplication(), sampleConfig());
		DialogUtils.setScreenTab(screen("geoLocationDialog"));
	}

	public static ScreenTab screen(String kind) throws Exception {
		// Returns the first screen of the kind; with none stored, get(0) throws.
		return HelperFactory.getHelper().getScreenDao().getScreensType(kind).get(0);
	}

	/**
	 * The launcher with the sample config stored and no splash (a restored start); the controller
	 * pauses and resumes it.
	 */
	public static ActivityController<StartActivity> hosted() throws Exception {
		serve();
		loadConfig();
		// A non-null Bundle makes create() act as a restore, which skips the splash.
		return Robolectric.buildActivity(StartActivity.class).create(new Bundle()).start().resume().visible();
	}

	public static StartActivity host() throws Exception {
		return hosted().get();
	}

	/**
	 * Navigates the host to the screen of the given kind, from the screen before it.
	 */
	public static <T extends Fragment> T show(StartActivity host, String kind) throws Exception {
		ScreenTab screen = screen(kind);
		ScreenTab before = null;
		// Picks the screen with the largest step below the target's; for steps 1, 3 and 5 with
		// target 5, before becomes 3. For the lowest step, before stays null.
		for (ScreenTab candidate : HelperFactory.getHelper().getScreenDao().getAllScreens()) {
			if (candidate.getStep() < screen.getStep() && (before == null || candidate.getStep() > before.getStep())) {
				before = candidate;
			}
		}
		// nextScreen moves on from the screen before, the same way a user would arrive.
		new AdManager(host, host, null).nextScreen(before);
		idle();
		return current(host);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T current(FragmentActivity host) {
		// The cast is unchecked, so a wrong expected type fails at the caller's assignment.
		return (T) host.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	public static void idle() {
		// Runs only tasks already due; the clock does not move.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets the main looper's clock run on: timers, delayed posts.
	 */
	public static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Runs the main looper until the condition holds, giving background threads time; fails after
	 * ten seconds.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 200 tries with 50 ms sleeps give about ten seconds; each try first drains the looper.
		for (int i = 0; i < 200; i++) {
			idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	public static List<String> events() {
		List<String> events = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			events.add(item.msg);
		}
		return events;
	}

	public static boolean tracked(String event) {
		for (String logged : events()) {
			// The trailing space makes the name match whole, so "FINAL_APPWALL" does not match a
			// longer name that starts with it.
			if (logged.startsWith(event + " ")) {
				return true;
			}
		}
		return false;
	}

	public static AlertDialog dialog() {
		// The most recently shown dialog, or null when none has been shown.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	public static void press(AlertDialog dialog, int which) {
		// Idles after the click so the work the button posts has run before the caller checks.
		dialog.getButton(which).performClick();
		idle();
	}

	public static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	public static android.app.Application app() {
		return RuntimeEnvironment.getApplication();
	}
}
