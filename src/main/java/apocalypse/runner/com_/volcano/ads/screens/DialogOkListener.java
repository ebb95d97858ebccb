/*
 * Handles the OK button of the form dialog that TimerStepFragment shows before its countdown: it
 * reveals the timer area, marks the timer as running and starts a fresh countdown.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.DialogInterface;
import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;

class DialogOkListener implements
        DialogInterface.OnClickListener {
    final TimerStepFragment fragment;

    DialogOkListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        fragment.rootView.findViewById(R.id.container_timer).setVisibility(View.VISIBLE);
        fragment.timerRunning = true;
        if (fragment.timerTab != null) {
            if (fragment.countDownTimer != null) {
                fragment.countDownTimer.cancel();
                // remainingMillis starts at -1, so the first OK starts the full duration (for
                // example, 30 seconds gives 30000 ms); a later OK resumes from the last tick.
                if (fragment.remainingMillis > 0) {
                    fragment.countDownTimer = new ScreenCountDownTimer(fragment, fragment.remainingMillis,
                            500);
                } else {
                    fragment.countDownTimer = new ScreenCountDownTimer(fragment, fragment.timerTab.getSecond() * 1000,
                            500);
                }
                fragment.countDownTimer.start();
            }
        }


    }
}
