/*
 * Callbacks for the rewarded video that MinusRightClickListener starts, acting on that listener's
 * fragment. Every handled outcome clears restartOnResume before applyPenalty. Completion cuts the
 * time and leaves the new countdown running; failed and unavailable also open
 * BannerWallListActivity and cancel countDownTimer. Ready needs no handling.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Intent;

import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

/**
 * Completed, failed and unavailable each apply the cut. Failed and unavailable do so only when the banner wall is enabled and
 * available.
 */
class PenaltyVideoListener implements com.rixallab.ads.video.rewarded.AdManagerListener {


    final MinusRightClickListener parent;

    PenaltyVideoListener(MinusRightClickListener minusRightClickListener) {
        parent = minusRightClickListener;
    }

    @Override
    public void onVideoCompleted(com.rixallab.ads.video.rewarded.AdManager rewardedVideoAd) {
        // No wall opens here, so the countdown that applyPenalty starts keeps running.
        parent.fragment.restartOnResume = false;
        parent.fragment.applyPenalty();

    }

    @Override
    public void onVideoFailed(com.rixallab.ads.video.rewarded.AdManager rewardedVideoAd) {
        // With the wall disabled or unavailable a failed video changes nothing and the timer keeps
        // running.
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            parent.fragment.restartOnResume = false;
            parent.fragment.applyPenalty();
            // The cut is applied first and the new timer is then cancelled. The reduced time stays
            // in remainingMillis and resumes in onResume after the wall closes.
            Intent i = new Intent(parent.fragment.getActivity(), BannerWallListActivity.class);
            parent.fragment.startActivity(i);
            // countDownTimer can be null here, so it is checked before the cancel.
            if (parent.fragment.countDownTimer != null) {
                parent.fragment.countDownTimer.cancel();
            }
        }
    }

    @Override
    public void onVideoReady(com.rixallab.ads.video.rewarded.AdManager rewardedVideoAd) {

    }

    @Override
    public void onVideoUnavailable(com.rixallab.ads.video.rewarded.AdManager rewardedVideoAd) {
        // Follows the same path as onVideoFailed.
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            parent.fragment.restartOnResume = false;
            parent.fragment.applyPenalty();
            Intent i = new Intent(parent.fragment.getActivity(), BannerWallListActivity.class);
            parent.fragment.startActivity(i);
            if (parent.fragment.countDownTimer != null) {
                parent.fragment.countDownTimer.cancel();
            }
        }
    }
}
