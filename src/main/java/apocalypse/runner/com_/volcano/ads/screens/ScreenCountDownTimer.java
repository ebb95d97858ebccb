/*
 * Drives the fragment's countdown: each tick copies the remaining time into the fragment, updates
 * the donut and, every five seconds, swaps which minus button shows. On finish it may advance the
 * stored page and then asks the fragment's AdManager for the finish ad.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.os.CountDownTimer;

import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

class ScreenCountDownTimer extends CountDownTimer {
    final TimerStepFragment fragment;

    public ScreenCountDownTimer(TimerStepFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onFinish() {
        cancel();
        // The page advances only when the last tick left zero whole seconds; a penalty that clamps
        // the time to zero also gives zero here.
        if (fragment.remainingSeconds == 0) {
            com.rixallab.ads.analytics.Analytics.getInstance(fragment.getActivity()).trackEvent(
                    "DISPLAY_SCREEN_TIMER_FINAL",
                    AnalyticsParams.buildParams(fragment.getActivity()));
            AppPrefs.setCurrentPage(AppPrefs.getCurrentPage() + 1);
        }
        fragment.adManager.showFinishAd(fragment.screenTab);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fragment.remainingMillis = millisUntilFinished;
        // The cast binds before the division, and integer division truncates, so 29600 ms gives
        // 29.
        fragment.remainingSeconds = (int) millisUntilFinished / 1000;
        fragment.donutProgress.setProgress(fragment.remainingSeconds);
        // Every five seconds the visible minus button switches sides.
        if (fragment.remainingSeconds == fragment.nextTickSecond) {
            if (fragment.leftButtonVisible) {
                if (fragment.getActivity()!=null){
                    fragment.getActivity().runOnUiThread(new ShowLeftButtonTask(this));
                }

            } else {
                if (fragment.getActivity()!=null){
                    fragment.getActivity().runOnUiThread(new ShowRightButtonTask(this));
                }

            }
            // The flag flips and the target moves down even when no task was posted because the
            // fragment had no activity. With a 30-second timer, switches happen at 25, 20, 15 and
            // so on.
            fragment.leftButtonVisible = !fragment.leftButtonVisible;
            fragment.nextTickSecond = fragment.nextTickSecond - 5;
        }
    }
}
