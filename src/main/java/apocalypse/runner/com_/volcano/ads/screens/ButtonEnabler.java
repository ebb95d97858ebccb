/*
 * Runs on the UI thread after offers load, making the first and third coin buttons tappable again
 * and giving each its active background.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.widget.Button;

import apocalypse.runner.com_.volcano.zw.R;

class ButtonEnabler implements Runnable {
    final OfferLoader loader;

    ButtonEnabler(OfferLoader offerLoader) {
        this.loader = offerLoader;
    }

    @Override
    public void run() {
        Button coinButton = (Button) this.loader.fragment.rootView.findViewById(R.id.button_1);
        coinButton.setEnabled(true);
        coinButton.setBackgroundDrawable(this.loader.fragment.getResources().getDrawable(R.drawable.coinbuttoneasy));
        Button offerListButton = (Button) this.loader.fragment.rootView.findViewById(R.id.button_3);
        offerListButton.setEnabled(true);
        offerListButton.setBackgroundDrawable(this.loader.fragment.getResources().getDrawable(R.drawable.coinbuttonhigh));
    }
}
