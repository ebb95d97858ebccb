package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.ads.screens.CheckFragment;
import apocalypse.runner.com_.volcano.ads.screens.FortuneFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The check screen: a timed scan while the faults are fetched, then the faults with fix-all and
 * skip.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private View root;

	@Before
	public void start() throws Exception {
		Flow.serve();
		Flow.loadConfig();
		controller = Robolectric.buildActivity(StartActivity.class).create(new Bundle()).start().resume().visible();
		host = controller.get();
	}

	private void showCheck() throws Exception {
		CheckFragment check = Flow.show(host, "check");
		root = check.getView();
	}

	private View view(String name) {
		return root.findViewById(host.getResources().getIdentifier(name, "id", host.getPackageName()));
	}

	private String text(int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private void scan() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		Flow.until(() -> root.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);
	}

	@Test
	public void theScanRunsWithItsTextsThenListsTheFaults() throws Exception {
		showCheck();
		assertEquals("Scanning your device", text(R.id.TitleProgressBr));
		assertEquals("0%", text(R.id.text_progress));
		assertEquals("Checking memory...", text(R.id.DescriptionProgressBr));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("33%", text(R.id.text_progress));
		assertEquals("Checking battery...", text(R.id.DescriptionProgressBr));

		scan();
		assertEquals(View.GONE, root.findViewById(R.id.container_timer).getVisibility());
		for (int i = 1; i <= 3; i++) {
			assertEquals(View.VISIBLE, view("fault_container_" + i).getVisibility());
			assertEquals(View.VISIBLE, view("fail_button_" + i).getVisibility());
		}
		assertEquals("Memory is full", text(R.id.fail_text_1));
		assertEquals("Battery drains fast", text(R.id.fail_text_2));
		assertEquals("Unsafe apps found", text(R.id.fail_text_3));
		assertEquals(View.GONE, root.findViewById(R.id.fault_container_4).getVisibility());
	}

	@Test
	public void fixAllOffersEachFaultAndRefusingThemAllLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_1);
		assertTrue(Flow.tracked("CLICK_BUTTON_FIX_ALL_CHECK_STEP"));
		List<Dialog> offers = ShadowDialog.getShownDialogs();
		assertEquals(3, offers.size());
		assertEquals("Fix: Memory is full", shadowOf((AlertDialog) offers.get(2)).getTitle());

		for (int i = 2; i >= 1; i--) {
			Flow.press((AlertDialog) offers.get(i), DialogInterface.BUTTON_NEGATIVE);
			assertTrue(Flow.current(host) instanceof CheckFragment);
		}
		Flow.press((AlertDialog) offers.get(0), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Flow.current(host) instanceof FortuneFragment);
		assertEquals(1, AppPrefs.getCurrentPage());
	}

	@Test
	public void skipShowsTheSkipDialogAndLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_2);
		assertTrue(Flow.tracked("CLICK_BUTTON_SKIP_CHECK_STEP"));
		AlertDialog skip = Flow.dialog();
		assertEquals("Skip the fix?", shadowOf(skip).getTitle());
		Flow.press(skip, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Flow.current(host) instanceof FortuneFragment);
	}

	@Test
	public void yesInstallsTheFixAndComingBackWithItInstalledLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_1);
		Flow.press((AlertDialog) ShadowDialog.getShownDialogs().get(2), DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.example.offers.cleaner", AppPrefs.getOfferPackage());
		assertTrue(AppPrefs.isNextScreenPending());
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());

		PackageInfo fix = new PackageInfo();
		fix.packageName = "com.example.offers.cleaner";
		shadowOf(host.getPackageManager()).installPackage(fix);
		controller.pause().resume();
		Flow.idle();
		assertTrue(Flow.tracked("INSTALL_OFFER_CHECK_STEEP"));
		assertEquals(1, AppPrefs.getInstalledOfferCount());
		assertEquals("", AppPrefs.getOfferPackage());
		assertTrue(Flow.current(host) instanceof FortuneFragment);
	}

	@Test
	public void theScanGoesOnWhenTheLocationDialogIsSkippedOnReturn() throws Exception {
		showCheck();
		Settings.Secure.putString(host.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		controller.pause().resume();
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_NEGATIVE);
		scan();
		assertEquals("Memory is full", text(R.id.fail_text_1));
	}

	@Test
	public void anInstalledFixIsNotOfferedAndAFaultsOwnButtonOffersOnlyIt() throws Exception {
		PackageInfo fix = new PackageInfo();
		fix.packageName = "com.example.offers.battery";
		shadowOf(host.getPackageManager()).installPackage(fix);
		showCheck();
		scan();
		assertEquals(View.GONE, view("fail_button_2").getVisibility());

		Flow.click(root, R.id.fail_button_1);
		AlertDialog offer = Flow.dialog();
		assertEquals("Fix: Memory is full", shadowOf(offer).getTitle());
		Flow.press(offer, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Flow.current(host) instanceof CheckFragment);

		int shown = ShadowDialog.getShownDialogs().size();
		Flow.click(root, R.id.button_1);
		assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void aFailedFetchLeadsOn() throws Exception {
		Flow.stopServing();
		try {
			Flow.show(host, "check");
			Flow.until(() -> Flow.current(host) instanceof FortuneFragment);
			assertEquals(1, AppPrefs.getCurrentPage());
		} finally {
			Flow.serve();
		}
	}

	@Test
	public void theFaultsAreListedOnceWhenTheScreenIsRecreated() throws Exception {
		showCheck();
		scan();
		host = controller.recreate().get();
		root = Flow.current(host).getView();
		scan();
		assertEquals(View.VISIBLE, view("fault_container_3").getVisibility());
		assertEquals(View.GONE, view("fault_container_4").getVisibility());
	}
}
