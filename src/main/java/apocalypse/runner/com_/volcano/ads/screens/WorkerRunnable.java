/*
 * Performs one blocking read of the check screen's request URL on its own thread and posts the
 * whole body to the UI thread. A read error leaves the answer empty, and nothing is posted while
 * the fragment has no activity.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.app.Activity;
import android.util.Log;

import apocalypse.runner.com_.volcano.app.utils.StreamUtils;
import apocalypse.runner.com_.volcano.zw.offers.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Fetches the check screen's urlRequest (its faults) on its own thread and hands the answer, empty
 * on failure, to CheckFragment.handleResponse on the UI thread while the fragment is attached.
 */
class WorkerRunnable implements Runnable {
	final CheckFragment fragment;

	WorkerRunnable(CheckFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		String answer = "";
		InputStream in = null;
		try {
			in = new URL(fragment.screen.getUrlRequest()).openStream();
			answer = StreamReader.read(in);
		} catch (IOException e) {
			Log.getStackTraceString(e);
		} finally {
			StreamUtils.closeQuietly(in);
		}
		final String response = answer;
		Activity activity = fragment.getActivity();
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The fragment may have gone while the answer was on its way.
					if (fragment.isAdded()) {
						fragment.handleResponse(response);
					}
				}
			});
		}
	}
}
