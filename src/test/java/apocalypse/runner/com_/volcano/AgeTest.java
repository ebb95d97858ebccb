/*
 * Robolectric tests for the age screen hosted in StartActivity, driven through the shared Flow
 * helpers. Before each test a hosted activity is created with the age screen shown. The tests then
 * check toasts, the year dialog, stored preferences, tracked events and the location dialog that
 * appears when the app returns.
 */
package apocalypse.runner.com_.volcano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.ads.screens.AgeFragment;
import apocalypse.runner.com_.volcano.ads.screens.CheckFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The age screen: birth year (picked in the year dialog) and gender are stored and tracked before
 * the flow goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class AgeTest {
	/**
	 * Kept so tests can pause and resume the activity to stand for leaving the app and coming
	 * back.
	 */
	private ActivityController<StartActivity> controller;
	private StartActivity host;
	private View root;

	@Before
	public void showAge() throws Exception {
		controller = Flow.hosted();
		host = controller.get();
		root = Flow.show(host, "age").getView();
	}

	@Test
	public void genderAndYearAreStoredTrackedAndLeadOn() throws Exception {
		// The gender check comes first. A click with nothing chosen toasts about gender, and only
		// after female is chosen does the date toast appear.
		Flow.click(root, R.id.button_1);
		assertEquals(host.getString(R.string.select_gender), ShadowToast.getTextOfLatestToast());
		Flow.click(root, R.id.button_female);
		Flow.click(root, R.id.button_1);
		assertEquals(host.getString(R.string.incorrect_date), ShadowToast.getTextOfLatestToast());

		// Only once a year is picked does button_1 store age and gender, track the entry event and
		// move the flow on to CheckFragment.
		pickYear("1990");
		Flow.click(root, R.id.button_1);

		assertEquals("1990", AppPrefs.getAge());
		assertEquals("female", AppPrefs.getGender());
		assertTrue(Flow.tracked("ENTERED_DATA_AGE"));
		assertTrue(Flow.current(host) instanceof CheckFragment);
	}

	@Test
	public void withLocationOffTheLocationDialogAsksOnEachReturnUntilSkipped() throws Exception {
		// An empty allowed-providers setting makes location read as off, and the pause and resume
		// below make the screen check it again.
		Settings.Secure.putString(host.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED, "");
		controller.pause().resume();
		AlertDialog location = Flow.dialog();
		assertEquals("Turn on location?", shadowOf(location).getTitle());
		Flow.press(location, DialogInterface.BUTTON_POSITIVE);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

		controller.pause().resume();
		AlertDialog again = Flow.dialog();
		// While the user has not declined, each return shows a new dialog instance.
		assertNotSame(location, again);
		Flow.press(again, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(AppPrefs.isGeoDialogSkipped());
		// After the negative button sets the skip flag, a further return shows no new dialog. The
		// latest dialog is therefore still the declined one, and the age screen stays current.
		controller.pause().resume();
		assertSame(again, Flow.dialog());
		assertTrue(Flow.current(host) instanceof AgeFragment);
	}

	@Test
	public void theDisplayEventIsTrackedOnceWhenTheScreenShowsAgain() throws Exception {
		Flow.show(host, "age");
		// Showing age again on top of the setup's showing still leaves one display event. The
		// prefix ends in a space, so only that exact event name matches.
		assertEquals(1, Flow.events().stream().filter(e -> e.startsWith("DISPLAY_SCREEN_AGE ")).count());
	}

	/**
	 * Opens the year dialog with the screen's year button and picks the cell showing year.
	 */
	private void pickYear(String year) {
		Flow.click(root, R.id.year_button);
		Dialog picker = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) picker.findViewById(R.id.year_grid);
		// Each cell is built through the adapter, not taken from the grid's children. A matching
		// cell is clicked with its position as both position and id.
		for (int i = 0; i < grid.getCount(); i++) {
			View cell = grid.getAdapter().getView(i, null, grid);
			if (year.equals(((TextView) cell).getText().toString())) {
				grid.performItemClick(cell, i, i);
			}
		}
		// Lets posted work run so the dialog can close and the button text can update before the
		// checks.
		Flow.idle();
		assertFalse(picker.isShowing());
		assertEquals(year, ((Button) root.findViewById(R.id.year_button)).getText().toString());
	}
}
