/*
 * Handles taps on the four coin buttons on the coins screen, telling them apart by view id. Each
 * tap first sends an analytics event. The first and second buttons are disabled and may start a
 * countdown that restores their active background. The third opens the app-wall dialog and the
 * fourth opens the offer wall. The second button's reward is paid later by the interstitial or
 * video listener, which reach the fragment through this object's fragment field.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.util.Log;
import android.view.View;
import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.zw.analytics.AnalyticsParams;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.app.utils.AdPlacements;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;
import apocalypse.runner.com_.volcano.app.utils.AppWallTabStyler;

import com.rixallab.ads.analytics.Analytics;
import com.rixallab.ads.interstitial.core.InterstitialAd;
import com.rixallab.ads.video.rewarded.AdManager;

import java.sql.SQLException;

class CoinButtonClickListener implements View.OnClickListener {
    final CoinsFragment fragment;

    CoinButtonClickListener(CoinsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_1:
                Analytics.getInstance(this.fragment.getActivity()).trackEvent("CLICK_COINS_BUTTON_ONE", AnalyticsParams.buildParams(this.fragment.getActivity()));
                // The button is disabled before the try, so if showDialog throws, it stays
                // disabled unless the countdown was started.
                Button button = (Button) v;
                button.setEnabled(false);
                button.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.coinbuttoneasynotactive));
                try {
                    // A timer of zero means no countdown is started, so the button keeps its
                    // inactive look until something else re-enables it.
                    if (this.fragment.buttonTabs.get(0).getTimer() != 0) {
                        new AppWallTabStyler().startCountdown(this.fragment.buttonTabs.get(0), button, this.fragment.getResources().getDrawable(R.drawable.coinbuttoneasy), this.fragment.coinsBar);
                    }
                    this.fragment.showDialog(this.fragment.dialogTabs.get(0));
                    return;
                } catch (SQLException e) {
                    Log.e("CoinButtonClickListener", Log.getStackTraceString(e));
                    return;
                }
            case R.id.button_2:
                Analytics.getInstance(this.fragment.getActivity()).trackEvent("CLICK_COINS_BUTTON_TWO", AnalyticsParams.buildParams(this.fragment.getActivity()));
                v.setEnabled(false);
                v.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.coinbuttonmediumnotactive));
                if (this.fragment.buttonTabs.get(1).getTimer() != 0) {
                    new AppWallTabStyler().startCountdown(this.fragment.buttonTabs.get(1), (Button) v, this.fragment.getResources().getDrawable(R.drawable.coinbuttonmedium), this.fragment.coinsBar);
                }
                // Alternates between an interstitial and a rewarded video on each tap
                if (this.fragment.showInterstitialNext) {
                    this.fragment.interstitial = new InterstitialAd(this.fragment.getActivity(), AdPlacements.getPlacement(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.placement_i)));
                    this.fragment.interstitial.setListener(new InterstitialAdListener(this));
                    this.fragment.interstitial.load();
                } else {
                    AdManager.getInstance().setListener(new VideoAdListener(this));
                    AdManager.getInstance().load(AdPlacements.getPlacement(this.fragment.getActivity(), this.fragment.getActivity().getString(R.string.placement_vr)), this.fragment.getActivity());
                    AdManager.getInstance().show();
                }
                // The flag flips as soon as the ad request starts, whether or not the ad later
                // shows. Two taps therefore give one interstitial and one video even if the first
                // one fails.
                this.fragment.showInterstitialNext = !this.fragment.showInterstitialNext;
                return;
            case R.id.button_3:
                Analytics.getInstance(this.fragment.getActivity()).trackEvent("CLICK_COINS_BUTTON_THREE", AnalyticsParams.buildParams(this.fragment.getActivity()));
                try {
                    // The stored offer package is overwritten before the dialog opens, so the
                    // value from an earlier pick is not carried over.
                    AppPrefs.setOfferPackage("");
                    DialogTab dialog = this.fragment.dialogTabs.get(1);
                    // Kept on the fragment so that other fragment code can reach the open dialog.
                    this.fragment.offerDialog = new AppWallDialog(this.fragment, this.fragment.getActivity(), dialog);
                    this.fragment.offerDialog.show();
                    return;
                } catch (SQLException e) {
                    Log.e("CoinButtonClickListener", Log.getStackTraceString(e));
                    return;
                }
            case R.id.button_4:
                Analytics.getInstance(this.fragment.getActivity()).trackEvent("CLICK_COINS_BUTTON_OFFER_WALL", AnalyticsParams.buildParams(this.fragment.getActivity()));
                this.fragment.openOfferWall();
                v.setEnabled(false);
                v.setBackgroundDrawable(this.fragment.getResources().getDrawable(R.drawable.coinbuttonhighnotactive));
                // The button is hidden and replaced by the loading bar while the offer wall opens.
                v.setVisibility(View.GONE);
                this.fragment.loadingBar.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
