/*
 * Handles the result dialog's button: puts back the spin button's saved background, logs a phase
 * event, closes the dialog and resets the wheel image's rotation. After the second spin it also
 * hides the spin button, arrow and wheel, and shows the gift and share buttons that ButtonsLoader
 * hid.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

import com.rixallab.ads.analytics.Analytics;

class ResultDialogClickListener implements DialogInterface.OnClickListener {
    final ResultDialog dialog;

    ResultDialogClickListener(ResultDialog dialog) {
        this.dialog = dialog;
    }

    @TargetApi (11)
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The saved drawable replaces the grey one set when the spin started.
        dialog.timer.view.setBackgroundDrawable(dialog.timer.fragment.savedBackground);
        if (FortuneFragment.phase == 1) {
            Analytics.getInstance(dialog.getActivity())
                    .trackEvent("CLICK_IMAGE_FORTUNE_ONE", AnalyticsParams
                            .buildParams(dialog.getActivity()));
            dialogInterface.cancel();
        } else if (FortuneFragment.phase == 2) {
            Analytics.getInstance(dialog.getActivity())
                    .trackEvent("CLICK_IMAGE_FORTUNE_TWO", AnalyticsParams
                            .buildParams(dialog.getActivity()));
            dialogInterface.cancel();
            // after the second spin the wheel is replaced by the gift and share buttons
            dialog.timer.view.setVisibility(View.GONE);
            dialog.timer.fragment.arrowImage.setVisibility(View.GONE);
            dialog.timer.fragment.rootView.findViewById(R.id.button_2).setVisibility(View.VISIBLE);
            dialog.timer.fragment.rootView.findViewById(R.id.button_3).setVisibility(View.VISIBLE);
            dialog.timer.fragment.fortuneImage.setVisibility(View.GONE);
        }
        // Only the image angle is reset; the fragment's rotation field keeps the total, and the
        // next spin click restores it.
        dialog.timer.fragment.fortuneImage.setRotation(0);
    }
}
