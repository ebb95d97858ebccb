/*
 * Runnable posted by the countdown to show the right minus button and hide the left one.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

class ShowRightButtonTask implements Runnable {
    final ScreenCountDownTimer timer;

    ShowRightButtonTask(ScreenCountDownTimer screenCountDownTimer) {
        timer = screenCountDownTimer;
    }

    @Override
    public void run() {
        timer.fragment.minusSevenLeft.setVisibility(View.INVISIBLE);
        timer.fragment.minusSevenRight.setVisibility(View.VISIBLE);
    }
}
