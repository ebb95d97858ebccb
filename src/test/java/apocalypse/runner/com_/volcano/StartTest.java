/*
 * Runs StartActivity against a served config and checks the two outcomes of its splash. On success
 * the config is stored and the first screen is shown. On a failed fetch or an unreadable config,
 * an install intent for a bundled package archive is started and the activity finishes. Flow.serve
 * and Flow.stopServing control what is served, and installsAndFinishes holds the checks shared by
 * both failure cases.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;
import java.nio.file.Files;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import configserver.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The splash job: fetch the config from the server, store it, and show the flow's first screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashFetchesStoresAndShowsTheFirstScreen() throws Exception {
		Flow.serve();
		final StartActivity host = Robolectric.buildActivity(StartActivity.class).setup().get();

		// The fetch runs off the main thread, so the test waits for the first screen rather than
		// asserting at once.
		Flow.until(() -> Flow.current(host) instanceof AgeFragment);
		assertTrue(Flow.tracked("GEO_ORIGINALLY_INCLUDED"));
		assertEquals("age", AppPrefs.getScreenType());
		// The 13 screens and campaign 7 are the sample config's contents once stored.
		assertEquals(13, HelperFactory.getHelper().getScreenDao().getAllScreens().size());
		assertEquals(7, AppPrefs.getCampaign());
	}

	@Test
	public void aFailedFetchOrABadConfigInstallsTheInternalAppAndFinishes() throws Exception {
		Flow.serve();
		// Stopping the server makes the fetch itself fail.
		Flow.stopServing();
		installsAndFinishes();
		// a server that answers a truncated config
		File bad = Files.createTempDirectory("bad").toFile();
		new File(bad, "config").mkdir();
		// The first 200 characters of the sample config are cut off mid-document, so the fetch
		// succeeds but parsing fails.
		Files.write(new File(bad, "config/cw3-demo.json").toPath(), Flow.sampleConfig().substring(0, 200).getBytes("UTF-8"));
		ConfigServer server = ConfigServer.start(bad);
		try {
			installsAndFinishes();
		} finally {
			server.stop();
			// The normal server is started again so that later tests find it running.
			Flow.serve();
		}
	}

	/**
	 * The start installs the bundled app and finishes, and nothing is thrown on the main thread.
	 */
	private void installsAndFinishes() throws Exception {
		final StartActivity host = Robolectric.buildActivity(StartActivity.class).setup().get();
		Flow.until(() -> host.isFinishing());
		// the fetch thread hands its result on right after finishing
		Thread.sleep(300);
		Flow.idle();
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file at the intent's path shows the bundled archive was written out before
		// the install was started.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		// No first screen may appear after a failure.
		assertFalse(Flow.current(host) instanceof AgeFragment);
	}
}
