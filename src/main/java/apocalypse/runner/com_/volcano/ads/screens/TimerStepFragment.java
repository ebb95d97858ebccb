/*
 * Runs a countdown screen set up from database records. onCreateView loads the screen record for
 * the stored screen type, and setupScreen styles the header and background, configures the two
 * minus buttons, banners and donut, and builds the countdown without starting it. A non-cancelable
 * form dialog starts the countdown through DialogOkListener. The minus buttons trigger ads, and
 * applyPenalty shortens the remaining time. onPause cancels the timer and onResume, via
 * onComplete, rebuilds it from the remaining time when online. Its package-private fields are
 * state shared with the listener, timer and task classes in this package.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.app.utils.AdManager;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;
import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.app.utils.DonutProgress;
import apocalypse.runner.com_.volcano.app.utils.NetworkChecker;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.vies.CirclePageIndicator;
import apocalypse.runner.com_.volcano.listeners.ActionListener;
import apocalypse.runner.com_.volcano.listeners.MessageSink;
import apocalypse.runner.com_.volcano.listeners.ResultListener;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.banners.widget.BannerView;

import java.sql.SQLException;
import java.util.List;

public class TimerStepFragment extends Fragment implements ActionListener, ResultListener {

    /**
     * Its maximum is the timer's total seconds and its progress is the remaining whole seconds.
     */
    DonutProgress donutProgress;
    /**
     * Replaced rather than restarted on every resume or penalty, because a CountDownTimer's
     * duration is fixed when it is built; it stays null when the screen has no timer.
     */
    CountDownTimer countDownTimer = null;
    /**
     * Remaining-seconds value at which the next button swap happens; it starts five below the
     * total.
     */
    int nextTickSecond = 0;
    Button minusSevenLeft, minusSevenRight;
    /**
     * Decides which side the next swap shows; the timer flips it after each swap.
     */
    boolean leftButtonVisible = true;
    private MessageSink callbacks;
    /**
     * Factor applied to takesTime after each penalty; it is 0 until setupScreen reads the timer
     * record.
     */
    private double timeMultiplier = 0;
    /**
     * Seconds the next penalty removes, also shown in the text of both buttons.
     */
    private int takesTime = 0;
    View rootView;
    /**
     * Number of banner views set up, reused by onDestroy to release the same ids.
     */
    private int bannerCount;
    ScreenTab screenTab;
    /**
     * -1 means no tick yet; restarts treat any non-positive value as "start the full duration".
     */
    long remainingMillis = -1;
    int remainingSeconds;
    TimerTab timerTab;
    /**
     * Set by the dialog's OK button; resuming in onComplete and applying a penalty both need it.
     */
    boolean timerRunning = false;
    /**
     * Reset in onCreateView; when true, onComplete applies a penalty right after restarting the
     * timer.
     */
    boolean restartOnResume;
    int minusClicks;
    private TextOptionsTab textOptionsTab;
    private AppWallTabStyler textStyler;
    AdManager adManager;
    com.rixallab.ads.interstitial.core.InterstitialAd penaltyInterstitial;
    private GlobalOptionsTab globalTab;

    // Cuts the remaining time by the current penalty, restarts the countdown and grows the next penalty.
    final void applyPenalty() {
        // Does nothing before the form dialog is accepted or when the screen has no timer.
        if (timerRunning && countDownTimer != null) {
            countDownTimer.cancel();
            donutProgress.cancelLongPress();
            // Clamped at zero: with 20400 ms left and takesTime 7 this gives 13400, while with
            // 5000 ms left it gives 0 and the new timer finishes at once.
            remainingMillis = (remainingMillis - (takesTime * 1000)) >= 0 ? (remainingMillis - (takesTime * 1000)) : 0;
            // Seconds are clamped on their own, for example 20 - 7 = 13, so the donut moves before
            // the next tick arrives.
            remainingSeconds = (remainingSeconds - takesTime) >= 0 ? (remainingSeconds - takesTime) : 0;
            donutProgress.setProgress(remainingSeconds);
            countDownTimer = new ScreenCountDownTimer(
                    this, remainingMillis,
                    100 * 5);
            // Realigns the button swap to five seconds below the new remaining time.
            nextTickSecond = remainingSeconds - 5;
            // The compound assignment casts the double product back to int, so 7 with a multiplier
            // of 1.5 becomes 10, not 10.5.
            takesTime *= timeMultiplier;
            minusSevenLeft.setText(getString(
                    R.string.message_minus_button, takesTime));

            minusSevenRight.setText(getString(
                    R.string.message_minus_button, takesTime));

            countDownTimer.start();
        }
    }

    private void setupScreen() {
        CirclePageIndicator mIndicator = (CirclePageIndicator) rootView.findViewById(R.id.circlePageIndicator);

        // The page indicator's size, position and colors all come from stored preferences.
        if (AppPrefs.isIndicatorEnabled()) {
            mIndicator.setMax(AppPrefs.getIndicatorCount());
            mIndicator.setCurrentItem(AppPrefs.getCurrentPage());
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorFillColor())) {
                mIndicator.setFillColor(Color.parseColor(AppPrefs.getIndicatorFillColor()));
            }
            if (!TextUtils.isEmpty(AppPrefs.getIndicatorPageColor())) {
                mIndicator.setPageColor(Color.parseColor(AppPrefs.getIndicatorPageColor()));
            }
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            mIndicator.setVisibility(View.GONE);

        }
        // These ad calls run before the query below, so showStartAd gets the screen record that
        // onCreateView loaded.
        adManager.loadBanner(getActivity());
        adManager.showStartAd(screenTab);
        TextView title = (TextView) rootView.findViewById(R.id.title);
        TextView description = (TextView) rootView.findViewById(R.id.description);
        LinearLayout headerLy = (LinearLayout) rootView.findViewById(R.id.header);
        try {

            // Takes the first record of the stored type; an empty list throws
            // IndexOutOfBoundsException, which this SQLException catch does not handle.
            List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType());
            screenTab = screens.get(0);
            if (!screenTab.isDisplayHeader()) {
                headerLy.setVisibility(View.GONE);
            } else {
                // The global options row is read only when a field the header needs is missing.
                if (screenTab.getIcon() == null || screenTab.getTitle() == null || screenTab.getDescription() == null
                        || screenTab.getBackground() == null) {
                    globalTab = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
                }
                GradientDrawable shape = new GradientDrawable();
                shape.setCornerRadius(15);
                if (!TextUtils.isEmpty(screenTab.getHeaderColor())) {
                    shape.setColor(Color.parseColor(screenTab.getHeaderColor()));
                } else {
                    // Fallback header color when the screen record gives none.
                    shape.setColor(Color.parseColor("#01839b"));
                }

                headerLy.setBackgroundDrawable(shape);

                if (screenTab.getTitle() != null) {
                    // The title's style and text come from the screen's own text options, or the
                    // global ones when it has none.
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getTitle().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), title, textOptionsTab);

                } else {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalTab.getTitle().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), title, textOptionsTab);
                }

                // Reads back the text the styler left in the view and swaps the placeholder for
                // the app name.
                String titleText = title.getText().toString().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app));
                title.setText(titleText);

                if (screenTab.getDescription() != null) {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getDescription().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), description, textOptionsTab);
                } else {
                    textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(globalTab.getDescription().getId()).get(0);
                    textStyler.applyTextStyle(rootView.getContext(), description, textOptionsTab);
                }
            }

            if (screenTab.getBackground() != null) {
                rootView.setBackgroundColor(Color.parseColor(screenTab.getBackground()));
            } else {
                // Global options are only loaded with the header
                if (globalTab == null) {
                    globalTab = HelperFactory.getHelper().getGlobalOptionsDao().getAllGlobalOptions().get(0);
                }
                rootView.setBackgroundColor(Color.parseColor(globalTab.getBackground()));
            }

            // Without a timer record the screen gets no buttons, banners, donut, countdown or form
            // dialog.
            if (screenTab.getTimer() != null) {
                TextView waitingTextView = (TextView) rootView.findViewById(R.id.waiting_text);
                // This reuses whichever text options were assigned last, which is the
                // description's. Reordering the code above changes this style. With the header
                // hidden there are none, and the text keeps the layout's style.
                if (textOptionsTab != null) {
                    textStyler.applyTextStyle(rootView.getContext(), waitingTextView, textOptionsTab);
                }
                waitingTextView.setText(getResources().getString(R.string.waiting_text));

                List<TimerTab> timers = HelperFactory.getHelper().getTimerDAO().getTimerID(screenTab.getTimer().getId());
                timerTab = timers.get(0);
                timeMultiplier = timerTab.getIndexTakesTime();
                takesTime = timerTab.getTakesTime();
                // The first two button records style the left and right buttons, so at least two
                // must exist.
                List<ButtonTab> buttonsArray = HelperFactory.getHelper().getButtonDao().getButtonsScreen(screenTab.getId());
                minusSevenLeft = (Button) rootView.findViewById(R.id.minusSevenLeft);
                minusSevenRight = (Button) rootView.findViewById(R.id.minusSevenRight);

                textStyler.applyButtonStyle(getActivity(), minusSevenLeft, buttonsArray.get(0));
                textStyler.applyButtonStyle(getActivity(), minusSevenRight, buttonsArray.get(1));
                minusSevenLeft.setText(getString(
                        R.string.message_minus_button, takesTime));

                minusSevenRight.setText(getString(
                        R.string.message_minus_button, takesTime));

                minusSevenLeft.setOnClickListener(new MinusLeftClickListener(this));
                minusSevenRight.setOnClickListener(new MinusRightClickListener(this));
                // The first swap comes five seconds in: a 30-second timer gives 25.
                nextTickSecond = timerTab.getSecond() - 5;

                // A count of 0 means the default of 5. Banners are found by name, so a count of 3
                // uses ids banner1 to banner3, and each must exist in the layout.
                bannerCount = (screenTab.getCountBanner() != 0) ? screenTab.getCountBanner() : 5;
                for (int i = 0; i < bannerCount; i++) {

                    int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
                    BannerView banner = (BannerView) rootView.findViewById(id);
                    banner.setVisibility(View.VISIBLE);
                    banner.a(AdPlacements.getPlacement(getActivity(), getActivity().getString(R.string.placement)));
                }

                donutProgress = (DonutProgress) rootView.findViewById(R.id.progress);
                donutProgress.setTextSize(50);
                // The maximum is in seconds, matching the whole-second progress the timer sets.
                donutProgress.setMax(timerTab.getSecond());
                donutProgress.setTextColor(Color.parseColor(timerTab.getTextColor()));
                donutProgress.setUnfinishedStrokeColor(Color.parseColor(timerTab.getBackgroundColor()));
                donutProgress.setFinishedStrokeColor(Color.parseColor(timerTab.getColor()));

                // Built but not started: OK in the form dialog replaces and starts it.
                countDownTimer = new ScreenCountDownTimer(this, timerTab.getSecond() * 1000, 500);
                showFormDialog();
            }
        } catch (SQLException e) {
            // A database failure leaves the screen partly set up; the error is only logged.
            Log.e("TimerStepFragment", Log.getStackTraceString(e));
        }
    }

    private void showFormDialog() throws SQLException {

        AlertDialog.Builder alertDialogBuilder;


        alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // The form title is optional and gets the same placeholder swap as the header title.
        if (screenTab.getFormTitle() != null) {
            textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormTitle().getId()).get(0);
            String titleText = textOptionsTab.getText().replace("<<INTERNAL_APP>>", getResources().getString(R.string.name_internal_app));
            alertDialogBuilder
                    .setTitle(titleText);
        }

        // The message text is used as stored, with no placeholder swap.
        if (screenTab.getFormDescription() != null) {
            textOptionsTab = HelperFactory.getHelper().getTextOptionsDao().getTextOptionsID(screenTab.getFormDescription().getId()).get(0);
            alertDialogBuilder
                    .setMessage(textOptionsTab.getText());
        }

        // With cancel turned off, the dialog closes only through OK, which is what starts the
        // countdown.
        alertDialogBuilder.setCancelable(false);

        alertDialogBuilder.setPositiveButton("OK", new DialogOkListener(this));
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    @Override
    public void onMessage(String message) {

    }

    @Override
    public void onComplete() {

        // When the location providers setting is empty, DialogUtils has a screen and the geo
        // dialog was not skipped, a screen dialog is shown and the timer is not resumed.
        if (TextUtils.isEmpty(Settings.Secure.getString(rootView.getContext().getContentResolver(),
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED)) && DialogUtils.getScreenTab() != null && !AppPrefs.isGeoDialogSkipped()) {
            try {
                // Uses the first of all screens in a local variable that hides the field of the
                // same name.
                List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getAllScreens();
                ScreenTab screenTab = screens.get(0);

                DialogUtils.showScreenDialog(getActivity(), screenTab, callbacks, null, null);
            } catch (SQLException e) {

                Log.e("TimerStepFragment", Log.getStackTraceString(e));
            }
        } else if (timerTab != null) {
            if (timerRunning) {
                // onResume sets this false when offline, so the timer stays stopped until a
                // connected state is stored again.
                if (AppPrefs.isConnected()) {

                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        // Resumes from the last tick, or from the full duration when no tick has
                        // happened yet.
                        if (remainingMillis > 0) {
                            countDownTimer = new ScreenCountDownTimer(this, remainingMillis,
                                    500);
                        } else {
                            countDownTimer = new ScreenCountDownTimer(this, timerTab.getSecond() * 1000,
                                    500);
                        }


                        countDownTimer.start();
                        // The penalty runs after start, and applyPenalty cancels and replaces the
                        // timer just started.
                        if (restartOnResume) {
                            applyPenalty();
                        }
                    }
                }

            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement MessageSink, or this cast throws ClassCastException.
        callbacks = (MessageSink) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the fragment machinery attaches the returned view.
        rootView = inflater.inflate(R.layout.timer_step, null);
        // Preferences are set up before anything below reads or writes AppPrefs.
        AppPrefs.init(getActivity());
        AppPrefs.setConnected(true);
        textStyler = new AppWallTabStyler();
        // Created before setupScreen, which uses it for the banner and the start ad.
        adManager = new AdManager(getActivity(), callbacks, rootView);
        // Resets the per-view state, so a recreated view waits for a new OK before its countdown
        // runs.
        timerRunning = false;
        restartOnResume = false;
        minusClicks = 0;
        // Clears the install receiver's fragment and package name.
        AppInstallingReceiver.setFragment(null);
        AppInstallingReceiver.setPackageName("");
        try {
            List<ScreenTab> screens = HelperFactory.getHelper().getScreenDao().getScreensType(AppPrefs.getScreenType());
            screenTab = screens.get(0);
            AppPrefs.setStep(screenTab.getStep());
            // A stored flag ensures the display event is sent only once.
            if (!AppPrefs.isTimerScreenTracked()) {
                AppPrefs.setTimerScreenTracked(true);
                Analytics.getInstance(getActivity()).trackEvent("DISPLAY_SCREEN_TIMER",
                        AnalyticsParams.buildParams(getActivity()));
            }
            List<DialogTab> dialogs = HelperFactory.getHelper().getDialogDao().getDialogsScreen(screenTab.getId());

            setupScreen();
            // Only dialogs whose moment is "start" are shown here, after setupScreen has already
            // shown the form dialog.
            if (dialogs.size() != 0) {
                for (DialogTab dialogTab : dialogs) {
                    if (dialogTab.getMoment() != null && dialogTab.getMoment().equals("start")) {
                        DialogUtils.showDialogTab(getActivity(), null, dialogTab, this, "OFFER");
                    }
                }
            }
        } catch (SQLException e) {
            Log.e("TimerStepFragment", Log.getStackTraceString(e));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // The reference is dropped without cancel(); the timer was already cancelled in
            // onPause.
            countDownTimer = null;
        }
        AppPrefs.setScreenActive(false);
        // Releases the same banner ids that setupScreen enabled, using the stored count.
        for (int i = 0; i < bannerCount; i++) {
            int id = getResources().getIdentifier("banner" + (i + 1), "id", rootView.getContext().getPackageName());
            BannerView banner = (BannerView) rootView.findViewById(id);
            banner.a();
        }
        adManager.releaseBanner();
        timerRunning = false;
        AppPrefs.setAdClicked(false);
        // Releases the shared rewarded-video instance that the right minus button drives.
        com.rixallab.ads.video.rewarded.AdManager.getInstance().release();
        if (penaltyInterstitial != null) {
            penaltyInterstitial.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops ticking while paused; onResume builds a new timer from remainingMillis.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (screenTab != null) {
            AppPrefs.setStep(screenTab.getStep());
        }

        // When offline, it marks the state as disconnected and shows the internet dialog with this
        // fragment as its listener, instead of resuming.
        if (NetworkChecker.isOnline(getActivity())) {
            onComplete();
        } else {
            AppPrefs.setConnected(false);
            DialogUtils.showInternetDialog(getActivity(), this);
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the activity's start and stop to analytics so its session follows this screen.
        Analytics.getInstance(getActivity()).onActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        Analytics.getInstance(getActivity()).onActivityStop(getActivity());
    }
}
