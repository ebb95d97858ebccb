/*
 * Opens the coins screen with the network switched off so that tapping button_2 makes its
 * interstitial fail. The failure both credits the coins bar and starts BannerWallListActivity. The
 * captured intent then builds that page, so its banners, background, tracking and delayed close
 * icon can be checked. Once button_2 is enabled again, a second tap checks that the next failure
 * also pays and starts exactly one more page.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ProgressBar;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner wall page: opened when an ad fails, its banners, and the close icon that shows after
 * six seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWallListTest {

	@Test
	public void aFailedAdOpensThePageWhoseCloseIconClosesIt() throws Exception {
		StartActivity host = Flow.host();
		// The view is taken once and read again after the page closes, so both taps act on the
		// same coins screen.
		View coins = Flow.show(host, "coins").getView();
		// with no network the coins screen's interstitial fails: its coins are paid and the page opens
		shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Flow.click(coins, R.id.button_2);
		// Each failed ad adds 5 to the bar: 5 after this tap and 10 after the second.
		assertEquals(5, ((ProgressBar) coins.findViewById(R.id.coins_bar)).getProgress());
		// getNextStartedActivity removes the intent from the shadow's queue; the same intent is
		// then used to build the page.
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(BannerWallListActivity.class.getName(), page.getComponent().getClassName());

		// setup runs the whole create-to-resume sequence, so the banners are laid out and loaded
		// before the loop reads them.
		BannerWallListActivity wall = Robolectric.buildActivity(BannerWallListActivity.class, page).setup().get();
		// banner1..banner10 are loaded (the stand-in names the placement), banner11 is not
		for (int i = 1; i <= 11; i++) {
			// Ids are looked up by name at runtime so one loop can cover banner1..banner11;
			// banner11 must exist as a view or the next line throws.
			View banner = wall.findViewById(wall.getResources().getIdentifier("banner" + i, "id", wall.getPackageName()));
			// The message names the banner that failed; a content description is expected for i
			// from 1 to 10 and none for 11.
			assertEquals("banner" + i, i <= 10, banner.getContentDescription() != null);
		}
		assertEquals(Color.parseColor("#263238"), ((ColorDrawable) wall.findViewById(R.id.root).getBackground()).getColor());
		assertTrue(Flow.tracked("DISPLAY_SCREEN_BANNER_WALL"));
		View close = wall.findViewById(R.id.close_icon);
		// At 5000 ms the icon is still hidden; after another 1000 ms (6000 in all) it shows, so
		// the switch falls between the two.
		Flow.pass(5000);
		assertEquals(View.INVISIBLE, close.getVisibility());
		Flow.pass(1000);
		assertEquals(View.VISIBLE, close.getVisibility());
		// The icon is clicked without idling, because finish() marks the activity as finishing at
		// once.
		close.performClick();
		assertTrue(wall.isFinishing());

		// the next tap is the video turn: it fails once, so pays button_2's coins and opens one page
		Flow.until(() -> coins.findViewById(R.id.button_2).isEnabled());
		Flow.click(coins, R.id.button_2);
		assertEquals(10, ((ProgressBar) coins.findViewById(R.id.coins_bar)).getProgress());
		assertEquals(BannerWallListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		// A second null read proves the second tap started only one page.
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
