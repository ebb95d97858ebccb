/*
 * Turns the wheel one step on each SpinTimer tick and stops after 50 steps.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.TargetApi;

class SpinTicker implements Runnable {
    final SpinTimer timer;

    SpinTicker(SpinTimer timer) {
        this.timer = timer;
    }

    @TargetApi (11)
    @Override
    public void run() {
        // For example, with 45-degree slices, lastTarget 5 and targetSlot 3, each step is (45 × (3
        // − 5 + 8) + 720) / 50 = 19.8 degrees, 990 in all.
        if (timer.fragment.tickCount != 50) {
            ++timer.fragment.tickCount;
            // 50 steps turn the wheel to the target slot plus two full rotations
            double step = (timer.fragment.sliceAngle * (timer.fragment.targetSlot - timer.fragment.lastTarget + timer.fragment.slotCount) + 720) / 50;
            timer.fragment.rotation += step;
            timer.fragment.fortuneImage.setRotation(timer.fragment.rotation);
        }
    }
}
