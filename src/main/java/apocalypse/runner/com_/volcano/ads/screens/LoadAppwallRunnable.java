package apocalypse.runner.com_.volcano.ads.screens;

import android.util.Log;

import apocalypse.runner.com_.volcano.app.utils.StreamUtils;
import apocalypse.runner.com_.volcano.zw.offers.OfferParser;
import apocalypse.runner.com_.volcano.zw.offers.StreamReader;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads and parses offers on a background thread and posts either the appwall or the banner
 * fallback to the UI thread; a screen that asks for downloads gets their download kinds.
 */
class LoadAppwallRunnable implements Runnable {

	final String url;
	final FinalScreenFragment fragment;

	LoadAppwallRunnable(FinalScreenFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		InputStream response = null;
		try {
			response = new URL(url).openStream();
			String payload = StreamReader.read(response);

			fragment.appwallOffers = OfferParser.parse(payload, fragment.getActivity());
			// An empty offer list is thrown so that it takes the same banner fallback as a failed
			// download.
			if (fragment.appwallOffers.size() > 0) {
				// getActivity is null once the fragment is detached, and then nothing is posted.
				if (fragment.getActivity() != null)
					fragment.getActivity().runOnUiThread(fragment.screen.getCountDownloadOffer() > 0
							? new DownloadAppwallRunnable(this) : new ShowAppwallRunnable(this));
			} else {
				throw new Exception();
			}

		} catch (Exception e) {
			// no offers or a failed download: show the banner wall instead
			if (fragment.getActivity() != null)
				fragment.getActivity().runOnUiThread(fragment.screen.getCountDownloadOffer() > 0
						? new DownloadBannerFallbackRunnable(this) : new BannerWallRunnable(this));
			Log.getStackTraceString(e);

		} finally {
			// Closes the stream on every path, including when it never opened and is still null.
			StreamUtils.closeQuietly(response);
		}
	}
}
