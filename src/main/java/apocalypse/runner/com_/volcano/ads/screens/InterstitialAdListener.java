/*
 * Pays the second button's coin reward from interstitial ad callbacks. The amount is the second
 * button tab's text parsed as an integer. When the ad fails or is unavailable, coins are still
 * paid and the banner-wall list screen opens, but only if the banner wall is both enabled and
 * available. Otherwise the tap earns nothing.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.content.Intent;
import android.util.Log;

import apocalypse.runner.com_.volcano.zw.activities.BannerWallListActivity;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.rixallab.ads.interstitial.core.InterstitialAd;
import com.rixallab.ads.interstitial.core.InterstitialCallbacks;

class InterstitialAdListener implements InterstitialCallbacks {
    final CoinButtonClickListener clickListener;

    InterstitialAdListener(CoinButtonClickListener coinButtonClickListener) {
        this.clickListener = coinButtonClickListener;
    }

    @Override
    public void onAdShown(InterstitialAd ad) {
        // The reward is paid as soon as the ad is shown, not when it is closed.
        this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
    }

    @Override
    public void onAdFailed(InterstitialAd ad) {
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
            this.clickListener.fragment.startActivity(new Intent(this.clickListener.fragment.getActivity(), BannerWallListActivity.class));
        }
    }

    @Override
    public void onAdReady(InterstitialAd ad) {
        // Readiness is only logged.
        Log.d("InterstitialListener", "onAdReady");
    }

    @Override
    public void onAdUnavailable(InterstitialAd ad) {
        if (AppPrefs.isBannerWallEnabled() && AppPrefs.isBannerWallAvailable()) {
            this.clickListener.fragment.addCoins(Integer.parseInt(this.clickListener.fragment.buttonTabs.get(1).getText()));
            this.clickListener.fragment.startActivity(new Intent(this.clickListener.fragment.getActivity(), BannerWallListActivity.class));
        }
    }
}
