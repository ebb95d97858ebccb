package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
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

	boolean paused = true;
	int timerSeconds;
	AdManager renderer;
	ScreenTab screen;
	TextView timerView;
	Handler handler;
	CountdownTicker continueAction;
	private View rootView;
	private MessageSink listener;
	private AppWallTabStyler textStyler;
	private GlobalOptionsTab globalOptions;
	/**
	 * The page when the screen was made. CountdownTicker moves the page on when it reaches zero;
	 * after that a resume must not count (and finish) again.
	 */
	private int startPage;

	private void setupScreen() throws SQLException {
		CirclePageIndicator indicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);
		if (AppPrefs.isIndicatorEnabled()) {
			indicator.setMax(AppPrefs.getIndicatorCount());
			indicator.setCurrentItem(AppPrefs.getCurrentPage());
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
				indicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
			}
			if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
				indicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
			}
			indicator.setVisibility(View.VISIBLE);
		} else {
			indicator.setVisibility(View.GONE);
		}

		renderer.loadBanner(getActivity());
		renderer.showStartAd(screen);

		TextView title = (TextView) rootView.findViewById(R.id.title);
		TextView description = (TextView) rootView.findViewById(R.id.description);
		LinearLayout header = (LinearLayout) rootView.findViewById(R.id.header);
		// Global options fill in only for the fields the screen leaves unset.
		if (screen.getTitle() == null || screen.getDescription() == null || screen.getBackground() == null) {
			globalOptions = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
		}
		if (screen.isDisplayHeader()) {
			GradientDrawable drawable = new GradientDrawable();
			drawable.setCornerRadius(15);
			if (!TextUtils.isEmpty(screen.getHeaderColor())) {
				drawable.setColor(Color.parseColor(screen.getHeaderColor()));
			} else {
				drawable.setColor(Color.parseColor("#01839b"));
			}
			header.setBackgroundDrawable(drawable);
			int titleId = (screen.getTitle() != null) ? screen.getTitle().getId() : globalOptions.getTitle().getId();
			TextOptionsTab options = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(titleId).get(0);
			textStyler.applyTextStyle(rootView.getContext(), title, options);
			title.setText(title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app)));
			int descriptionId = (screen.getDescription() != null) ? screen.getDescription().getId() : globalOptions.getDescription().getId();
			options = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(descriptionId).get(0);
			textStyler.applyTextStyle(rootView.getContext(), description, options);
		} else {
			header.setVisibility(View.GONE);
		}
		if (screen.getBackground() != null) {
			rootView.setBackgroundColor(Color.parseColor(screen.getBackground()));
		} else {
			rootView.setBackgroundColor(Color.parseColor(globalOptions.getBackground()));
		}

		timerView = (TextView) rootView.findViewById(R.id.timer);
		if (screen.getTimer() != null) {
			TimerTab timer = HelperFactory.getHelper().getTimerDAO().getTimerID(screen.getTimer().getId()).get(0);
			timerSeconds = timer.getSecond();
			if (timer.getTextColor() != null) {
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
		listener = (MessageSink) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.answer_layout, null);
		AppPrefs.init(getActivity());
		textStyler = new AppWallTabStyler();
		renderer = new AdManager(getActivity(), listener, rootView);
		AppInstallingReceiver.setFragment((Fragment) null);
		AppInstallingReceiver.setPackageName("");
		handler = new Handler();
		continueAction = new CountdownTicker(this);
		paused = true;
		startPage = AppPrefs.getCurrentPage();
		try {
			screen = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType()).get(0);
			AppPrefs.setStep(screen.getStep());
			setupScreen();
			List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screen.getId());
			for (DialogTab dialogTab : dialogs) {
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
		handler.removeCallbacks(continueAction);
		renderer.releaseBanner();
		AppPrefs.setScreenActive(false);
		listener = null;
	}

	@Override
	public void onStart() {
		super.onStart();
		Analytics.getInstance(getActivity()).onActivityStart(getActivity());
	}

	@Override
	public void onStop() {
		super.onStop();
		Analytics.getInstance(getActivity()).onActivityStop(getActivity());
	}
}
