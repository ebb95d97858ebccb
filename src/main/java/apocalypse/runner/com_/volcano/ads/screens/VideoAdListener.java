/*
 * Pays the second button's coin reward from rewarded-video callbacks, using the second button
 * tab's text parsed as an integer. Coins are paid only when the video is completed. On failure or
 * unavailability the same fallback as for interstitials applies: if the banner wall is both
 * enabled and available, coins are paid and the banner-wall list opens. Otherwise nothing happens.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Intent;

import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.rixallab.ads.video.rewarded.AdManager;
import com.rixallab.ads.video.rewarded.AdManagerListener;

class VideoAdListener implements AdManagerListener {
    final CoinButtonClickListener clickListener;

    VideoAdListener(CoinButtonClickListener coinButtonClickListener) {
        this.clickListener = coinButtonClickListener;
    }

    @Override
    public void onVideoCompleted(AdManager adManager) {
        this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
    }

    @Override
    public void onVideoFailed(AdManager adManager) {
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
            this.clickListener.fragment.startActivity(new Intent(this.clickListener.fragment.getActivity(), BannerWallListActivity.class));
        }
    }

    @Override
    public void onVideoReady(AdManager adManager) {
    }

    @Override
    public void onVideoUnavailable(AdManager adManager) {
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
            this.clickListener.fragment.startActivity(new Intent(this.clickListener.fragment.getActivity(), BannerWallListActivity.class));
        }
    }
}
