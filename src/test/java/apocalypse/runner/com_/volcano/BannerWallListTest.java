package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The banner wall page: its banners, and the close icon that shows after six seconds.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerWallListTest {

	/**
	 * The page opened after the sample config was stored; its banners banner1..count are loaded
	 * (the stand-in names the placement) and the next one is not.
	 */
	private BannerWallListActivity openWith(int count) throws Exception {
		Flow.loadConfig();
		BannerWallListActivity wall = Robolectric.buildActivity(BannerWallListActivity.class).setup().get();
		for (int i = 1; i <= count + 1; i++) {
			View banner = wall.findViewById(wall.getResources().getIdentifier("banner" + i, "id", wall.getPackageName()));
			if (i <= count) {
				assertNotNull("banner" + i, banner.getContentDescription());
			} else if (banner != null) {
				assertNull("banner" + i, banner.getContentDescription());
			}
		}
		return wall;
	}

	@Test
	public void showsBannersThenTheCloseIconThatClosesIt() throws Exception {
		BannerWallListActivity wall = openWith(10);
		assertEquals(Color.parseColor("#263238"), ((ColorDrawable) wall.findViewById(R.id.root).getBackground()).getColor());
		assertTrue(Flow.tracked("DISPLAY_SCREEN_BANNER_WALL"));
		View close = wall.findViewById(R.id.close_icon);
		Flow.pass(5000);
		assertEquals(View.INVISIBLE, close.getVisibility());
		Flow.pass(1000);
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(wall.isFinishing());
	}
}
