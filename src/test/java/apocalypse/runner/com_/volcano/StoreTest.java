/*
 * Feeds configs to ConfigStore and reads the results back through DataBaseHelper's DAOs and
 * AppPrefs. Flow.loadConfig stores the sample config. The tests check how its screens link by id
 * to timers, texts, buttons, ad networks and dialogs, and which settings keep their defaults when
 * left out. They also check which configs are rejected with JSONException and how parsed faults
 * attach to a screen. Last, clearing and upgrading the database leave empty tables that take rows
 * again.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.ConfigStore;
import apocalypse.runner.com_.volcano.zw.db.DataBaseHelper;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The config store and the database behind it.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	@Test
	public void theSampleConfigFillsItsTablesAndSettings() throws Exception {
		Flow.loadConfig();
		DataBaseHelper db = HelperFactory.getHelper();
		// In the sample config, check is step 2 with the FAULT type.
		ScreenTab check = Flow.screen("check");
		assertEquals(2, check.getStep());
		assertEquals("FAULT", check.getTypeFault());
		// foreign rows come back by id
		assertEquals(6, db.getTimerDAO().getTimerID(check.getTimer().getId()).get(0).getSecond());
		assertTrue(db.getTextOptionsDao().getTextOptionsID(check.getTitle().getId()).get(0).getText().length() > 0);
		assertEquals(2, db.getButtonDao().getButtonsScreen(check.getId()).size());
		assertEquals(6, db.getAdNetworksDao().getAdNetworksScreen(Flow.screen("moreCoins").getId()).size());
		assertEquals(3, db.getTextsDao().getTextTimer(check.getTimer().getId()).size());
		assertEquals(1, db.getGlobalOptionsDao().getAllGlobalOptions().size());
		// The button radius is compared as a float with zero tolerance.
		assertEquals(12f, db.getButtonDao().getButtonsScreen(Flow.screen("age").getId()).get(0).getRadius(), 0);
		// Dialog 4 is moved to the start moment so the moment filter can be checked on the coins
		// screen.
		db.getDialogDao().updateRaw("UPDATE dialogs SET moment = ? WHERE id = ?", "start", "4");
		List<DialogTab> starts = db.getDialogDao().getDialogsMoment(Flow.screen("coins").getId(), "start");
		assertEquals(1, starts.size());
		assertEquals(4, starts.get(0).getId());
		assertEquals(7, AppPrefs.getCampaign());
		assertEquals(2, AppPrefs.getSplashColorIndex());
		assertTrue(AppPrefs.isIndicatorEnabled() && AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable());
	}

	@Test
	public void settingsTheConfigLeavesOutKeepTheirDefaults() throws Exception {
		// A config with one screen carrying only id and id_screen leaves every other setting at
		// its default: campaign -1 and splash colour index 1.
		ConfigStore.save(RuntimeEnvironment.getApplication(), "{\"screens\": [{\"id\": 4, \"id_screen\": \"age\"}]}");
		assertEquals(-1, AppPrefs.getCampaign());
		assertEquals(1, AppPrefs.getSplashColorIndex());
		ScreenTab age = Flow.screen("age");
		assertEquals(4, age.getId());
		// A title absent from the config comes back as null.
		assertEquals(null, age.getTitle());
	}

	@Test
	public void badConfigsThrowJsonException() throws Exception {
		// The three rejected cases are text that is not JSON, a step given as a word rather than a
		// number, and two screens with the same id.
		for (String bad : new String[] {"<html>", "{\"screens\": [{\"step\": \"first\"}]}",
				"{\"screens\": [{\"id\": 1}, {\"id\": 1}]}"}) {
			try {
				ConfigStore.save(RuntimeEnvironment.getApplication(), bad);
				fail(bad);
			} catch (JSONException expected) {
			}
		}
	}

	@Test
	public void fetchedFaultsBelongToTheirScreen() throws Exception {
		Flow.loadConfig();
		ScreenTab check = Flow.screen("check");
		// parse stores the fault entries under the given screen, and they are read back in array
		// order.
		ConfigStore.parse(new JSONArray("[{\"title\": \"Battery\", \"check\": false}, {\"title\": \"Memory\", \"check\": true}]"), check);
		List<FaultTab> faults = HelperFactory.getHelper().getFaultDao().getFailScreen(check.getId());
		assertEquals(2, faults.size());
		assertEquals("Battery", faults.get(0).getTitle());
		assertTrue(faults.get(1).isCheck());
	}

	@Test
	public void clearEmptiesTheTablesAndUpgradeRecreatesThem() throws Exception {
		Flow.loadConfig();
		DataBaseHelper db = HelperFactory.getHelper();
		db.onClear();
		assertEquals(0, db.getScreenDao().getAllScreens().size());
		assertEquals(0, db.getButtonDao().getAllButtons().size());
		Flow.loadConfig();
		// Upgrading from version 1 to 2 drops what loadConfig just stored, leaving empty tables.
		db.onUpgrade(db.getWritableDatabase(), db.getConnectionSource(), 1, 2);
		assertEquals(0, db.getScreenDao().getAllScreens().size());
		assertEquals(0, db.getTextOptionsDao().getAllTextOptions().size());
		// the tables are there again and take rows
		Flow.loadConfig();
		assertEquals(13, db.getScreenDao().getAllScreens().size());
	}
}
