/*
 * Drives the answer screen's countdown through the fragment lifecycle. onCreateView loads the
 * first screen row of the stored screen type, applies the shared layout and the timer's seconds
 * and colour, records the start page and shows the screen's "start" dialogs, with the countdown
 * still paused. Each onResume checks the network and then calls onComplete, which either asks for
 * location or restarts the single chain of CountdownTicker steps on handler. onPause and onDestroy
 * set paused again, and onDestroy also drops any step still posted and releases the banner.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;

import com.rixallab.ads.analytics.Analytics;

import java.sql.SQLException;
import java.util.List;

/**
 * Answer screen: counts the screen timer's seconds down as mm:ss (CountdownTicker); at zero the
 * screen is done. The countdown stops while the screen is paused and goes on when it resumes.
 */
public class AnswerFragment extends Fragment implements ActionListener, ResultListener {

	/**
	 * Starts true so nothing counts before the first onComplete; onComplete clears it, and onPause
	 * and onDestroy set it again.
	 */
	boolean paused = true;
	/**
	 * Stays 0 when the screen has no timer row.
	 */
	int timerSeconds;
	AdManager renderer;
	ScreenTab screen;
	TextView timerView;
	Handler handler;
	CountdownTicker continueAction;
	private View rootView;
	private MessageSink listener;
	/**
	 * The page when the screen was made. CountdownTicker moves the page on when it reaches zero;
	 * after that a resume must not count (and finish) again.
	 */
	private int startPage;

	/**
	 * Needs rootView and screen set first; the timer row is looked up by the screen's timer id and
	 * the first match is used.
	 */
	private void setupScreen() throws SQLException {
		ScreenSetup.apply(getActivity(), rootView, screen, renderer);

		timerView = (TextView) rootView.findViewById(R.id.timer);
		if (screen.getTimer() != null) {
			TimerTab timer = HelperFactory.getHelper().getTimerDAO().getTimerID(screen.getTimer().getId()).get(0);
			timerSeconds = timer.getSecond();
			if (timer.getTextColor() != null) {
				// Color.parseColor throws IllegalArgumentException for a string it cannot parse,
				// so the stored colour must be in a form such as "#RRGGBB".
				timerView.setTextColor(Color.parseColor(timer.getTextColor()));
			}
		}
	}

	@Override
	public void onMessage(String message) {
		// The start dialogs report "OFFER"; the countdown goes on as it is.
		Log.d("AnswerFragment", "dialog answered: " + message);
	}

	@Override
	public void onComplete() {
		// An empty list of allowed location providers means location is off; then the first
		// screen's geo dialog is shown instead of resuming, but only while DialogUtils has a
		// screen tab and the geo dialog has not been skipped.
		if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED))
				&& DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
			try {
				ScreenTab first = HelperFactory.getHelper().getScreenDao().getAllScreens().get(0);
				DialogUtils.showScreenDialog(getActivity(), first, listener, null, null);
			} catch (SQLException e) {
				Log.getStackTraceString(e);
			}
		} else if (AppPrefs.getCurrentPage() == startPage) {
			// One chain of ticks only: a step still posted from before the pause is dropped.
			paused = false;
			handler.removeCallbacks(continueAction);
			continueAction.run();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The hosting activity must implement MessageSink or this cast throws ClassCastException;
		// the sink goes to AdManager and to the geo dialog.
		listener = (MessageSink) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so the container's layout params are not applied.
		rootView = inflater.inflate(R.layout.answer_layout, null);
		AppPrefs.init(getActivity());
		renderer = new AdManager(getActivity(), listener, rootView);
		// Resets the install receiver's fragment and package name; this screen registers neither.
		AppInstallingReceiver.setFragment(null);
		AppInstallingReceiver.setPackageName("");
		handler = new Handler();
		continueAction = new CountdownTicker(this);
		paused = true;
		// Taken before anything can move the page, so onComplete can tell whether this screen has
		// already finished.
		startPage = AppPrefs.getCurrentPage();
		try {
			// A SQLException ends set-up early; when it comes from this query, screen stays null,
			// which onResume checks.
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			setupScreen();
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			for (DialogTab dialogTab : dialogs) {
				// Only dialogs whose moment is "start" are shown, each answering "OFFER" to
				// onMessage.
				if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
					DialogUtils.showDialogTab(getActivity(), null, dialogTab, this, "OFFER");
				}
			}
		} catch (SQLException e) {
			Log.getStackTraceString(e);
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (screen != null) {
			AppPrefs.setStep(screen.getStep());
		}
		// When offline, this fragment is passed to the internet dialog as its ResultListener
		// instead of resuming here.
		if (NetworkChecker.isOnline(getActivity())) {
			onComplete();
		} else {
			DialogUtils.showInternetDialog(getActivity(), this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		paused = true;
		// Drops a step still posted, so no tick runs after the view is gone.
		handler.removeCallbacks(continueAction);
		renderer.releaseBanner();
		AppPrefs.setScreenActive(false);
		listener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Analytics start and stop follow this fragment's onStart and onStop, not the activity's.
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
