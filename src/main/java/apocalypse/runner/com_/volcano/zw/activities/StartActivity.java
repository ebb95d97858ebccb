/*
 * The launcher activity: it installs the crash handler, shows SplashFragment in its container and
 * acts as the MessageSink for the screens. When a screen reports through onWarning that it is
 * done, the activity looks up the current screen type in the database and hands that row to
 * AdManager for the finish ad. onFailure logs the message and closes the activity.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import apocalypse.runner.com_.volcano.ads.screens.SplashFragment;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.CrashHandler;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import java.sql.SQLException;

/**
 * The launcher: hosts the splash screen and then each screen of the flow in its container.
 */
public class StartActivity extends FragmentActivity implements MessageSink {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installed first, before any layout or fragment work.
		CrashHandler.install(this);
		setContentView(R.layout.activity_start);
		// After a configuration change the fragment manager restores its fragments itself, so
		// adding the splash again would put a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new SplashFragment()).commit();
		}
	}

	/**
	 * A screen is done and hands over its typeAdvertising: the current screen's finish ad shows,
	 * then the next screen.
	 */
	@Override
	public void onWarning(String message) {
		try {
			// The screen type comes from AppPrefs; of the matching rows only the first is used.
			ScreenTab screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			new AdManager(this, this, null).showFinishAd(screen);
		} catch (SQLException e) {
			// On a database error no finish ad is shown and nothing else happens here.
			Log.getStackTraceString(e);
		}
	}

	/**
	 * The flow cannot go on.
	 */
	@Override
	public void onFailure(String message) {
		Log.w("StartActivity", message);
		// Closes only this activity.
		finish();
	}
}
