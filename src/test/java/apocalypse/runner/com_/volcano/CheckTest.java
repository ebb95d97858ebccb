/*
 * Shows the check screen on a host built from the sample config. It runs the timed scan, then
 * waits for the fault list, which is fetched in the background from the served data. The tests
 * cover the scan texts, a missing description style, fix-all with one offer dialog per fault, and
 * installing a fix and coming back. They also cover skip, a fix that is already installed,
 * recreating the activity, and a failed fetch that leads on to the fortune screen. The controller
 * and root fields are shared by the helpers, so showCheck must run before text or scan.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.ads.screens.CheckFragment;
import apocalypse.runner.com_.volcano.ads.screens.FortuneFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The check screen: a timed scan while the faults are fetched, then the faults with fix-all and
 * skip.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {
	/**
	 * The controller is kept so tests can pause, resume or recreate the same activity.
	 */
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private View root;

	@Before
	public void start() throws Exception {
		controller = Flow.hosted();
		host = controller.get();
	}

	/**
	 * root is reassigned on each call and read by text(), scan() and the tests.
	 */
	private void showCheck() throws Exception {
		root = Flow.show(host, "check").getView();
	}

	private String text(int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * 7000 ms runs the scan timer out; polling then allows for the background fetch that makes
	 * button_1 visible.
	 */
	private void scan() throws Exception {
		Flow.pass(7000);
		Flow.until(() -> root.findViewById(R.id.button_1).getVisibility() == View.VISIBLE);
	}

	/**
	 * Registers the package with the shadow package manager, so the screen sees it as installed.
	 */
	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(host.getPackageManager()).installPackage(info);
	}

	/**
	 * Index 0 is the first dialog shown since the test began, in the order they were shown.
	 */
	private AlertDialog shown(int index) {
		return (AlertDialog) ShadowDialog.getShownDialogs().get(index);
	}

	@Test
	public void theScanRunsWithItsTextsThenListsTheFaults() throws Exception {
		showCheck();
		assertEquals("Scanning your device", text(R.id.TitleProgressBr));
		assertEquals("Checking memory...", text(R.id.DescriptionProgressBr));
		// After 2000 ms the progress text reads "33%" and the description has moved to the battery
		// step.
		Flow.pass(2000);
		assertEquals("33%", text(R.id.text_progress));
		assertEquals("Checking battery...", text(R.id.DescriptionProgressBr));

		scan();
		assertEquals(View.GONE, root.findViewById(R.id.container_timer).getVisibility());
		assertEquals("Memory is full", text(R.id.fail_text_1));
		assertEquals("Unsafe apps found", text(R.id.fail_text_3));
		assertEquals(View.VISIBLE, root.findViewById(R.id.fail_button_3).getVisibility());
		// Only three faults come from the data, so the fourth container stays hidden.
		assertEquals(View.GONE, root.findViewById(R.id.fault_container_4).getVisibility());
	}

	@Test
	public void withATitleStyleAndNoDescriptionStyleTheFaultsStillList() throws Exception {
		AppwallTest.update("check", "styleDescriptionOffer_id", null);
		showCheck();
		scan();
		assertEquals("Memory is full", text(R.id.fail_text_1));
		// With the description style set to null, the description view is still shown.
		assertEquals(View.VISIBLE, root.findViewById(R.id.fail_description_1).getVisibility());
	}

	@Test
	public void fixAllOffersEachFaultAndRefusingThemAllLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_1);
		assertTrue(Flow.tracked("CLICK_BUTTON_FIX_ALL_CHECK_STEP"));
		// Fix-all shows one dialog per fault; the last one shown (index 2) carries the first
		// fault's title, so the first fault is on top.
		assertEquals(3, ShadowDialog.getShownDialogs().size());
		assertEquals("Fix: Memory is full", shadowOf(shown(2)).getTitle());
		// Refusing from the top down (2, 1, 0) keeps the check screen until the last refusal,
		// which moves on and sets the current page to 1.
		for (int i = 2; i >= 0; i--) {
			assertTrue(Flow.current(host) instanceof CheckFragment);
			Flow.press(shown(i), DialogInterface.BUTTON_NEGATIVE);
		}
		assertTrue(Flow.current(host) instanceof FortuneFragment);
		assertEquals(1, AppPrefs.getCurrentPage());
	}

	@Test
	public void yesInstallsTheFixAndComingBackWithItInstalledLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_1);
		// Yes stores the offer package and marks the next screen as pending; the install intent
		// starts later, so it is polled for.
		Flow.press(shown(2), DialogInterface.BUTTON_POSITIVE);
		assertEquals("com.example.offers.cleaner", AppPrefs.getOfferPackage());
		assertTrue(AppPrefs.isNextScreenPending());
		Flow.until(() -> shadowOf(host).peekNextStartedActivity() != null);
		assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());

		install("com.example.offers.cleaner");
		// Pausing and resuming is how the user comes back; the resume finds the pending package
		// installed, counts it and leads on.
		controller.pause().resume();
		assertTrue(Flow.tracked("INSTALL_OFFER_CHECK_STEEP"));
		assertEquals(1, AppPrefs.getInstalledOfferCount());
		assertTrue(Flow.current(host) instanceof FortuneFragment);
	}

	@Test
	public void skipShowsTheSkipDialogAndLeadsOn() throws Exception {
		showCheck();
		scan();
		Flow.click(root, R.id.button_2);
		assertTrue(Flow.tracked("CLICK_BUTTON_SKIP_CHECK_STEP"));
		assertEquals("Skip the fix?", shadowOf(Flow.dialog()).getTitle());
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(Flow.current(host) instanceof FortuneFragment);
	}

	@Test
	public void anInstalledFixIsNotOfferedAndAFaultsOwnButtonOffersOnlyIt() throws Exception {
		install("com.example.offers.battery");
		showCheck();
		scan();
		// The battery fix is already installed, so its fault's button is hidden.
		assertEquals(View.GONE, root.findViewById(R.id.fail_button_2).getVisibility());
		Flow.click(root, R.id.fail_button_1);
		assertEquals("Fix: Memory is full", shadowOf(Flow.dialog()).getTitle());
		Flow.press(Flow.dialog(), DialogInterface.BUTTON_NEGATIVE);
		// A refusal on a single fault's dialog stays on the check screen.
		assertTrue(Flow.current(host) instanceof CheckFragment);

		Flow.click(root, R.id.button_1);
		// One dialog from fail_button_1, plus two from fix-all, because the installed fix is left
		// out.
		assertEquals(1 + 2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theFaultsAreListedOnceWhenTheScreenIsRecreated() throws Exception {
		showCheck();
		scan();
		// Recreating replaces the activity, so host and root are read again before scanning a
		// second time.
		host = controller.recreate().get();
		root = Flow.current(host).getView();
		scan();
		assertEquals(View.VISIBLE, root.findViewById(R.id.fault_container_3).getVisibility());
		// Container 4 still hidden shows the faults were not appended a second time.
		assertEquals(View.GONE, root.findViewById(R.id.fault_container_4).getVisibility());
	}

	@Test
	public void aFailedFetchLeadsOn() throws Exception {
		// With the server stopped the fetch fails; finally restarts it because the server is
		// static and shared by later tests.
		Flow.stopServing();
		try {
			Flow.show(host, "check");
			Flow.until(() -> Flow.current(host) instanceof FortuneFragment);
			assertEquals(1, AppPrefs.getCurrentPage());
		} finally {
			Flow.serve();
		}
	}
}
