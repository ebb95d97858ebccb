/*
 * Robolectric tests of the appwall screen, plus static helpers that the other tests reuse. update
 * edits the stored screen row, and loaded shows a screen and waits for its content. install and
 * added put a package on the device and deliver the broadcast about it. The assert helpers inspect
 * the banner wall. The tests follow an offer from list to download intent to install count to the
 * unlocked button, and check the fallback when the list fails.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import apocalypse.runner.com_.volcano.ads.screens.BannerWallFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The appwall screen: offers from the server, a tap downloads one, its install unlocks the button;
 * without offers a banner wall.
 */
@RunWith(RobolectricTestRunner.class)
public class AppwallTest {

	/**
	 * Changes a column of the stored screen of a kind, as another config would have it.
	 */
	public static void update(String kind, String column, Object value) throws Exception {
		// Updates every screens row whose id_screen equals kind. A screen already on view keeps
		// its old values, so callers show the screen again afterwards.
		UpdateBuilder<ScreenTab, Integer> update = HelperFactory.getHelper().getScreenDao().updateBuilder();
		update.updateColumnValue(column, value).where().eq("id_screen", kind);
		update.update();
	}

	/**
	 * Shows the screen of a kind and waits until its offers or banners and its button_1 are in.
	 */
	static View loaded(StartActivity host, String kind) throws Exception {
		final View root = Flow.show(host, kind).getView();
		// Content arrives after the show, so the helper waits for button_1 to be visible and for
		// either the offer list or the banner wall, whichever the load produced.
		Flow.until(() -> root.findViewById(R.id.button_1).getVisibility() == View.VISIBLE
				&& (root.findViewById(R.id.appwall_layout).getVisibility() == View.VISIBLE
						|| root.findViewById(R.id.banner_wall_layout).getVisibility() == View.VISIBLE));
		return root;
	}

	static ViewGroup rows(View root) {
		return (ViewGroup) root.findViewById(R.id.container_appwall);
	}

	static String title(View row) {
		return ((TextView) row.findViewById(R.id.textview_title)).getText().toString();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static void assertBannerWall(View root, int banners) {
		assertEquals(View.GONE, root.findViewById(R.id.appwall_layout).getVisibility());
		assertEquals(View.VISIBLE, root.findViewById(R.id.banner_wall_layout).getVisibility());
		assertBanners(root, banners);
	}

	/**
	 * banner1..bannerN loaded: the stand-in BannerView shows its placement as content description.
	 */
	static void assertBanners(View root, int banners) {
		for (int i = 1; i <= banners; i++) {
			// Ids banner1, banner2 and so on are looked up by name at run time. A name the layout
			// lacks gives id 0 and makes the check fail with an exception.
			int id = root.getResources().getIdentifier("banner" + i, "id", root.getContext().getPackageName());
			assertNotNull("banner" + i, root.findViewById(id).getContentDescription());
		}
	}

	static void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		// Registers the package with Robolectric's package manager so installed-app checks see it
		// as present.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/**
	 * What the system does when a package is added: calls the manifest's receiver (Robolectric
	 * registers manifest receivers without their data scheme, so a broadcast would not reach it).
	 */
	static void added(StartActivity host, String pkg) {
		new AppInstallingReceiver().onReceive(host, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		Flow.idle();
	}

	@Test
	public void offersDownloadAndAnInstallUnlocksTheButton() throws Exception {
		StartActivity host = Flow.host();
		// A raw row in buttons for screen id 7 with the text Later; the checks below still expect
		// button_1 to stay disabled until an install.
		HelperFactory.getHelper().getButtonDao().executeRaw(
				"INSERT INTO buttons (id_screen, text, color) VALUES (?, ?, ?)", "7", "Later", "#000000");
		View root = loaded(host, "appwall");
		assertEquals(3, rows(root).getChildCount());
		assertEquals("Weather Now", title(rows(root).getChildAt(0)));
		assertFalse(root.findViewById(R.id.button_1).isEnabled());

		rows(root).getChildAt(0).performClick();
		// The install intent starts only once the download has finished, so the test polls until
		// one is started.
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		Intent install = shadowOf(host).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// A non-empty file shows the apk was written before the installer was opened.
		assertTrue(new File(install.getData().getPath()).length() > 0);
		assertEquals("com.example.offers.weather", AppPrefs.getOfferPackage());
		assertTrue(Flow.tracked("CLICK_OFFER_APPWALL_STEEP"));

		// One install of the awaited package raises the counter to 1 and turns the button
		// background to the unlocked colour.
		added(host, "com.example.offers.weather");
		assertEquals("1", text(root, R.id.current_install_appwall));
		GradientDrawable unlocked = (GradientDrawable) root.findViewById(R.id.button_1).getBackground();
		assertEquals(Color.parseColor("#6A1B9A"), unlocked.getColor().getDefaultColor());
		Flow.click(root, R.id.button_1);
		assertTrue(Flow.current(host) instanceof BannerWallFragment);
	}

	@Test
	public void aFailedListShowsTheBannerWall() throws Exception {
		StartActivity host = Flow.host();
		// Pointing the list URL at a missing file makes the load fail. The screen then shows a
		// banner wall of five banners, tracks the fallback event and leaves button_1 enabled.
		update("appwall", "appwallUrl", "http://config.example/offers/missing.json");
		View root = loaded(host, "appwall");
		assertBannerWall(root, 5);
		assertTrue(Flow.tracked("ADS_INSTEAD_APPWALL_ON_APPWALL_STEP"));
		assertTrue(root.findViewById(R.id.button_1).isEnabled());
	}

	@Test
	public void installedOffersAreLeftOutAndOnlyTheAwaitedPackageCounts() throws Exception {
		StartActivity host = Flow.host();
		install("com.example.offers.weather");
		update("appwall", "countDownloadOffer", 5);
		View root = loaded(host, "appwall");
		// The weather app is already installed, so only two of the three offers remain, and Block
		// Puzzle moves to the top.
		assertEquals(2, rows(root).getChildCount());
		assertEquals("Block Puzzle", title(rows(root).getChildAt(0)));
		// five asked, two offered: two installs will do
		assertEquals("2", text(root, R.id.max_install_appwall));

		rows(root).getChildAt(0).performClick();
		// The click set puzzle as the awaited package, so an added chess app leaves the count at
		// 0.
		added(host, "com.example.offers.chess");
		assertEquals("0", text(root, R.id.current_install_appwall));
		added(host, "com.example.offers.puzzle");
		assertEquals("1", text(root, R.id.current_install_appwall));
		// After the awaited install, the stored offer package is cleared; one install out of two
		// still leaves the button locked.
		assertEquals("", AppPrefs.getOfferPackage());
		assertFalse(root.findViewById(R.id.button_1).isEnabled());

		rows(root).getChildAt(1).performClick();
		// The second of the two required installs unlocks the button.
		added(host, "com.example.offers.notes");
		assertTrue(root.findViewById(R.id.button_1).isEnabled());
	}
}
