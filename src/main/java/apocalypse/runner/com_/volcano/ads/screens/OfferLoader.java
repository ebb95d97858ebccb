/*
 * Downloads the app-wall offer feed from a URL, parses it into the fragment's shared offer list,
 * and re-enables the coin buttons when at least one offer arrives. It does network work, so it
 * must run off the UI thread. ButtonEnabler is posted back to the UI thread for the view changes.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.util.Log;

import apocalypse.runner.com_.volcano.app.utils.StreamUtils;
import apocalypse.runner.com_.volcano.zw.offers.OfferParser;
import apocalypse.runner.com_.volcano.zw.offers.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class OfferLoader implements Runnable {
    final CoinsFragment fragment;
    final String url;

    OfferLoader(CoinsFragment coinsFragment, String url) {
        this.fragment = coinsFragment;
        this.url = url;
    }

    private void updateButtonsOnUiThread() {
        // A detached fragment has no activity, so the button update is skipped instead of failing.
        if (this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ButtonEnabler(this));
        }
    }

    @Override
    public void run() {
        InputStream inputStream = null;
        try {
            inputStream = new URL(this.url).openStream();
            // The parse result replaces appwallOffers even when it is null or empty, which leaves
            // the buttons disabled.
            this.fragment.appwallOffers = OfferParser.parse(StreamReader.read(inputStream), this.fragment.getActivity());
            if (this.fragment.appwallOffers != null && this.fragment.appwallOffers.size() > 0) {
                updateButtonsOnUiThread();
            }
        } catch (IOException e) {
            // On a read failure the offer list keeps its earlier value and the buttons stay as
            // they were.
            Log.getStackTraceString(e);
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
    }
}
