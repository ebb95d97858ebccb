/*
 * Callbacks for the interstitial that MinusLeftClickListener shows, acting on that listener's
 * fragment. Each handled outcome clears restartOnResume and then calls applyPenalty. Failed and
 * unavailable also open BannerWallListActivity and cancel countDownTimer, so the countdown waits
 * until the screen resumes; they act only when the banner wall is enabled and available. Ready
 * needs no handling.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Intent;

import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

/**
 * Shown, failed and unavailable each apply the cut. Failed and unavailable do so only when the banner wall is enabled and
 * available.
 */
class PenaltyInterstitialListener implements
        com.rixallab.ads.interstitial.core.InterstitialCallbacks {
    final MinusLeftClickListener parent;

    PenaltyInterstitialListener(MinusLeftClickListener minusLeftClickListener) {
        parent = minusLeftClickListener;
    }

    @Override
    public void onAdShown(com.rixallab.ads.interstitial.core.InterstitialAd interstitialAd) {
        // restartOnResume is cleared before every applyPenalty call in this class.
        parent.fragment.restartOnResume = false;
        // This restarts the countdown with the reduced time.
        parent.fragment.applyPenalty();

    }

    @Override
    public void onAdFailed(com.rixallab.ads.interstitial.core.InterstitialAd interstitialAd) {
        // With the wall disabled or unavailable a failed ad changes nothing: no cut is made and
        // the timer keeps running.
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
    public void onAdReady(com.rixallab.ads.interstitial.core.InterstitialAd interstitialAd) {

    }

    @Override
    public void onAdUnavailable(com.rixallab.ads.interstitial.core.InterstitialAd interstitialAd) {
        // Follows the same path as onAdFailed.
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
