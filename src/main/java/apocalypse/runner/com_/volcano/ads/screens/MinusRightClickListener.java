package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;

/**
 * Right minus button. It drives the shared instance returned by getInstance(), the same one onDestroy
 * releases.
 */
class MinusRightClickListener implements View.OnClickListener {
    final TimerStepFragment fragment;

    MinusRightClickListener(TimerStepFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ++fragment.minusClicks;
        com.rixallab.ads.analytics.Analytics.getInstance(fragment.getActivity()).trackEvent(
                "CLICK_MINUS_" + fragment.minusClicks,
                AnalyticsParams.buildParams(fragment.getActivity()));
        // The listener is registered before the load() and show() calls that follow.
        com.rixallab.ads.video.rewarded.AdManager.getInstance().setListener(new PenaltyVideoListener(this));

        com.rixallab.ads.video.rewarded.AdManager.getInstance().load(
                AdPlacements.getPlacement(fragment.getActivity(),
                        fragment.getActivity().getString(R.string.placement_vr)), fragment.getActivity());
        com.rixallab.ads.video.rewarded.AdManager.getInstance().show();
        // The button stays hidden until the next swap shows it again.
        fragment.minusSevenRight.setVisibility(View.INVISIBLE);
    }
}
