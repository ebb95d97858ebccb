package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.io.File;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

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

		Flow.until(() -> Flow.current(host) instanceof AgeFragment);
		assertTrue(Flow.tracked("GEO_ORIGINALLY_INCLUDED"));
		assertEquals("age", AppPrefs.getScreenType());
		assertEquals(13, HelperFactory.getHelper().getScreenDao().getAllScreens().size());
		assertEquals(7, AppPrefs.getCampaign());
	}

	@Test
	public void aFailedFetchInstallsTheInternalAppAndFinishes() throws Exception {
		Flow.serve();
		Flow.stopServing();
		try {
			final StartActivity host = Robolectric.buildActivity(StartActivity.class).setup().get();
			Flow.until(() -> host.isFinishing());
			Intent install = shadowOf(host).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertTrue(new File(install.getData().getPath()).length() > 0);
			assertFalse(Flow.current(host) instanceof AgeFragment);
		} finally {
			Flow.serve();
		}
	}
}
