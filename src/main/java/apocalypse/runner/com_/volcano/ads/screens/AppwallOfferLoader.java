/*
 * Runs on a worker thread: downloads the offer JSON from url, parses it into fragment.offers and
 * posts the UI work back through the activity. A non-empty list posts OfferListUpdater; any
 * exception, an empty list included, posts BannerFallbackTask. Both paths then post
 * ButtonsLoadTask with "true" or "false", and nothing is posted while the fragment has no
 * activity.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.util.Log;

import apocalypse.runner.com_.volcano.app.utils.StreamUtils;
import apocalypse.runner.com_.volcano.zw.offers.OfferParser;
import apocalypse.runner.com_.volcano.zw.offers.StreamReader;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the offer JSON from url on a worker thread. If the activity is still attached,
 * ButtonsLoadTask is always posted last, after the updater or the fallback.
 */
class AppwallOfferLoader implements Runnable {
	final String url;
	final AppwallFragment fragment;

	AppwallOfferLoader(AppwallFragment fragment, String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run() {
		// Tells setupButtons whether the offers were loaded
		String result = "true";
		InputStream is = null;
		try {
			is = new URL(url).openStream();
			String json = StreamReader.read(is);
			// fragment.offers is written from this worker thread; the tasks posted afterwards read
			// it on the UI thread.
			fragment.offers = OfferParser.parse(json, fragment.getActivity());
			if (fragment.offers.size() > 0) {
				if (fragment.getActivity() != null) {
					fragment.getActivity().runOnUiThread(new OfferListUpdater(this));
				}
			} else {
				// An empty offer list counts as a failure and takes the banner fallback.
				throw new Exception();
			}
		} catch (Exception ex) {
			// Any exception, from the connection, the read or the parse, ends here with the same
			// fallback.
			result = "false";
			if (fragment.getActivity() != null) {
				fragment.getActivity().runOnUiThread(new BannerFallbackTask(this));
			}
			Log.getStackTraceString(ex);
		} finally {
			// Closes the stream on every path, including after a parse failure.
			StreamUtils.closeQuietly(is);
		}

		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new ButtonsLoadTask(this, result));
		}
	}
}
