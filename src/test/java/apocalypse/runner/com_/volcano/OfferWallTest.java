/*
 * Opens IncentOfferWall the way the app does, from button_4 on the coins screen. It checks the six
 * network rows the wall lays out, the coins their offers add, and the back-press path. openWall
 * replays the intent the coins screen started, so the wall gets the same extras. view looks up
 * per-network views by name, because their ids follow the pattern container_, title_ or button_
 * plus the network name.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.IncentOfferWall;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The offer wall: the configured ad networks, the coins their offers earn, and leaving.
 */
@RunWith(RobolectricTestRunner.class)
public class OfferWallTest {

	/**
	 * These are the networks in the order the wall stacks them; the layout and title checks rely
	 * on this order.
	 */
	private static final String[] NETWORKS = {"adcolony", "supersonic", "vungle", "fyber", "trialplay", "tapjoy"};

	/**
	 * The wall opened from the coins screen's button_4, with the intent it builds.
	 */
	private ActivityController<IncentOfferWall> openWall() throws Exception {
		StartActivity host = Flow.host();
		Fragment coins = Flow.show(host, "coins");
		Flow.click(coins.getView(), R.id.button_4);
		Intent intent = shadowOf(host).getNextStartedActivity();
		// setup takes the activity through create, start and resume with the intent from the coins
		// screen.
		ActivityController<IncentOfferWall> wall = Robolectric.buildActivity(IncentOfferWall.class, intent).setup();
		Flow.idle();
		return wall;
	}

	private View view(IncentOfferWall wall, String name) {
		// Resolving ids by name lets the tests build them from a network name instead of listing
		// each R.id.
		return wall.findViewById(wall.getResources().getIdentifier(name, "id", wall.getPackageName()));
	}

	private String coinsShown(IncentOfferWall wall) {
		return ((TextView) wall.findViewById(R.id.button_offerwall_coins)).getText().toString();
	}

	@Test
	public void listsTheConfiguredNetworks() throws Exception {
		IncentOfferWall wall = openWall().get();
		// These titles line up index by index with NETWORKS.
		String[] titles = {"Watch a video", "Try an app", "Play a video", "Complete an offer", "Start a trial", "Install and open"};
		for (int i = 0; i < NETWORKS.length; i++) {
			assertEquals(NETWORKS[i], View.VISIBLE, view(wall, "container_" + NETWORKS[i]).getVisibility());
			assertEquals(titles[i], ((TextView) view(wall, "title_" + NETWORKS[i])).getText().toString());
			assertTrue(NETWORKS[i], view(wall, "button_" + NETWORKS[i]).isEnabled());
			// Each row sits below the previous row, and the first sits below topLine, so the rows
			// form one column in NETWORKS order.
			int above = i == 0 ? R.id.topLine : view(wall, "container_" + NETWORKS[i - 1]).getId();
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view(wall, "container_" + NETWORKS[i]).getLayoutParams();
			assertEquals(above, params.getRules()[RelativeLayout.BELOW]);
		}
		assertEquals("0", coinsShown(wall));
	}

	@Test
	public void eachNetworkOfferEarnsCoinsSavedOnPause() throws Exception {
		ActivityController<IncentOfferWall> controller = openWall();
		IncentOfferWall wall = controller.get();
		for (String network : NETWORKS) {
			view(wall, "button_" + network).performClick();
			Flow.idle();
		}
		// Six offers bring 60 coins, so each network's offer adds 10 here.
		assertEquals("60", coinsShown(wall));
		assertTrue(Flow.tracked("OFFER_COMPLETED"));
		// Pausing stores the shown count in AppPrefs.
		controller.pause();
		assertEquals(60, AppPrefs.getCoinsCount());
	}

	@Test
	public void backWithNoCoinsAsksBeforeLeaving() throws Exception {
		IncentOfferWall wall = openWall().get();
		// With no coins earned, back opens a dialog instead of finishing.
		wall.onBackPressed();
		Flow.idle();
		assertFalse(wall.isFinishing());
		// The positive button of that dialog confirms leaving.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(wall.isFinishing());

		// with no moreCoins screen there is nothing to ask, and back leaves at once
		AppwallTest.update("moreCoins", "id_screen", "none");
		// The wall is built with no intent because only its back behaviour is checked.
		IncentOfferWall bare = Robolectric.buildActivity(IncentOfferWall.class).setup().get();
		bare.onBackPressed();
		assertTrue(bare.isFinishing());
	}

	@Test
	public void stayKeepsTheWallAndEarnedCoinsLeaveAtOnce() throws Exception {
		IncentOfferWall wall = openWall().get();
		wall.onBackPressed();
		// The negative button keeps the user on the wall.
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(wall.isFinishing());
		view(wall, "button_vungle").performClick();
		Flow.idle();
		// Once an offer has paid, button_1 finishes the wall with no dialog.
		wall.findViewById(R.id.button_1).performClick();
		assertTrue(wall.isFinishing());
	}
}
