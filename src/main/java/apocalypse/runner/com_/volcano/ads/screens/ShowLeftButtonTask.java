/*
 * Runnable posted by the countdown to show the left minus button and hide the right one.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

class ShowLeftButtonTask implements Runnable {
    final ScreenCountDownTimer timer;

    ShowLeftButtonTask(ScreenCountDownTimer screenCountDownTimer) {
        timer = screenCountDownTimer;
    }

    @Override
    public void run() {
        timer.fragment.minusSevenLeft.setVisibility(View.VISIBLE);
        timer.fragment.minusSevenRight.setVisibility(View.INVISIBLE);
    }
}
