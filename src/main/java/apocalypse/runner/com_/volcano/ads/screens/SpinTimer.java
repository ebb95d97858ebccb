/*
 * Runs one spin: each tick posts a SpinTicker to the UI thread, and on finish it records the
 * landed slot, raises phase, re-enables the spin button and shows the result dialog.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.os.CountDownTimer;
import android.view.View;

class SpinTimer extends CountDownTimer {

    final FortuneFragment fragment;
    final View view;

    SpinTimer(FortuneFragment fragment, long millisInFuture, long countDownInterval, View view) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public void onFinish() {
        // The landed slot becomes the starting point for SpinTicker's step on the next spin.
        fragment.lastTarget = fragment.targetSlot;
        // Raised before ResultDialog is built, so it reads the new phase: 1 after the first spin,
        // 2 after the second.
        ++FortuneFragment.phase;
        fragment.tickCount = 0;
        view.setEnabled(true);
        // getActivity() is null once the user has left the screen mid-spin.
        if (fragment.pendingDialog != null && fragment.getActivity() != null) {
            android.support.v4.app.DialogFragment resultDialog = new ResultDialog(this);
            resultDialog.setCancelable(false);
            resultDialog.show(fragment.getActivity().getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Ticks that arrive after the fragment is detached are dropped.
        if (fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new SpinTicker(this));
        }
    }
}
