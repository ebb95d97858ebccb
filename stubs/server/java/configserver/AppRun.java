/* The start command's run of the app under Robolectric, which stands in for the device. */
package configserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.ads.screens.SplashFragment;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Launches StartActivity and prints the splash screen, then the first screen the config brings.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	/**
	 * Creates and starts the activity so the splash is printed before resume, then resumes it and
	 * pumps the main looper until the container no longer holds a SplashFragment, giving up after
	 * 200 rounds of 50 ms (about ten seconds).
	 */
	@Test
	public void run() throws Exception {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).create().start();
		print(controller.get(), "splash");
		controller.resume().visible();
		for (int i = 0; i < 200 && current(controller.get()) instanceof SplashFragment; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The heading is the stored screen type, printed even when the wait timed out on the
		// splash.
		print(controller.get(), AppPrefs.getScreenType());
	}

	private static Fragment current(StartActivity host) {
		return host.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	private static void print(StartActivity host, String screen) {
		Fragment fragment = current(host);
		// Requires a fragment with a view in the container, or this throws NullPointerException.
		System.out.println("== " + screen + " (" + fragment.getClass().getSimpleName() + ")");
		print(fragment.getView());
	}

	/**
	 * Depth first: a view that is not VISIBLE hides its whole subtree, and each nonempty text
	 * prints in child order, with buttons marked.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + (view instanceof Button ? "[button] " : "") + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
