/* Stand-in for the Vungle SDK (an ad service, not served by any registry): once initialised, an ad
 * is always playable and playing it counts as watching it to the end. */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One publisher object for the whole app. Events are posted to the main looper and go to the
 * listener set when they run. While the app is paused, the end of an ad is held back until it
 * resumes.
 */
public class VunglePub {

	private static VunglePub instance;

	private String appId;
	private EventListener listener;
	private boolean paused;
	/** An ad ended while paused; reported on resume. */
	private boolean endPending;

	public static synchronized VunglePub getInstance() {
		if (instance == null) {
			instance = new VunglePub();
		}
		return instance;
	}

	public void init(Context context, String appId) {
		this.appId = appId;
	}

	public void setEventListeners(EventListener listener) {
		this.listener = listener;
	}

	public void clearEventListeners() {
		listener = null;
	}

	public boolean isAdPlayable() {
		// Unlike the Vungle SDK, which reports an ad playable only once one has been fetched and
		// is ready, this stub says yes for any non-empty app id given to init.
		return appId != null && appId.length() > 0;
	}

	/**
	 * Plays an ad, or reports that none is playable.
	 */
	public void playAd() {
		if (!isAdPlayable()) {
			post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onAdUnavailable("not initialised");
					}
				}
			});
			return;
		}
		// Unlike the Vungle SDK, which opens a full-screen ad, this stub shows nothing: it only
		// logs and then reports the ad as completed.
		Log.i("Vungle", "ad played " + appId);
		post(new Runnable() {
			@Override
			public void run() {
				if (paused) {
					endPending = true;
				} else {
					reportEnd();
				}
			}
		});
	}

	public void onPause() {
		paused = true;
	}

	public void onResume() {
		paused = false;
		if (endPending) {
			endPending = false;
			post(new Runnable() {
				@Override
				public void run() {
					reportEnd();
				}
			});
		}
	}

	private void reportEnd() {
		if (listener != null) {
			listener.onAdCompleted();
		}
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
