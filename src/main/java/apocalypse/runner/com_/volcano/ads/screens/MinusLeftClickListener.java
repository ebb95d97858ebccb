/*
 * Handles the left minus button: it counts and reports the click, then loads an interstitial ad
 * whose events go to a PenaltyInterstitialListener built around this listener, and hides the
 * button.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

class MinusLeftClickListener implements View.OnClickListener {
    final TimerStepFragment fragment;

    MinusLeftClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // The counter is shared with the right button, so the event name numbers clicks on either
        // side: a left click after one right click reports CLICK_MINUS_2.
        ++fragment.minusClicks;
        com.rixallab.ads.analytics.Analytics.getInstance(fragment.getActivity()).trackEvent(
                "CLICK_MINUS_" + fragment.minusClicks,
                AnalyticsParams.buildParams(fragment.getActivity()));
        // A new ad is built on every click; the field keeps only the latest one, which is the one
        // onDestroy destroys.
        fragment.penaltyInterstitial = new com.rixallab.ads.interstitial.core.InterstitialAd(fragment.getActivity(),
                AdPlacements.getPlacement(fragment.getActivity(),
                        fragment.getActivity().getString(R.string.placement_i)));
        fragment.penaltyInterstitial.setListener(new PenaltyInterstitialListener(this));
        fragment.penaltyInterstitial.load();
        fragment.minusSevenLeft.setVisibility(View.INVISIBLE);
    }
}
