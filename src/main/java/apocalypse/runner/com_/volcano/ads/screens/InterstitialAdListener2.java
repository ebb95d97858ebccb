package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Intent;

import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

/**
 * Callbacks a, b and d each apply the cut. b and d do so only when the banner wall is enabled and
 * available.
 */
class InterstitialAdListener2 implements
        com.rixallab.ads.interstitial.a.c {
    final MinusLeftClickListener parent;

    InterstitialAdListener2(MinusLeftClickListener minusLeftClickListener) {
        parent = minusLeftClickListener;
    }

    @Override
    public void a(com.rixallab.ads.interstitial.a.a_2 interstitialAd) {
        parent.fragment.restartOnResume = false;
        // This restarts the countdown with the reduced time.
        parent.fragment.applyPenalty();

    }

    @Override
    public void b(com.rixallab.ads.interstitial.a.a_2 interstitialAd) {
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            parent.fragment.restartOnResume = false;
            parent.fragment.applyPenalty();

            // The cut is applied first and the new timer is then cancelled. The reduced time stays
            // in remainingMillis and resumes in onResume after the wall closes.
            Intent i = new Intent(parent.fragment.getActivity(), BannerWallListActivity.class);
            parent.fragment.startActivity(i);
            if (parent.fragment.countDownTimer != null) {
                parent.fragment.countDownTimer.cancel();
            }
        }
    }

    @Override
    public void c(com.rixallab.ads.interstitial.a.a_2 interstitialAd) {

    }

    @Override
    public void d(com.rixallab.ads.interstitial.a.a_2 interstitialAd) {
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
