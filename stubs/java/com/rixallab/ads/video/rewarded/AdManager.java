/* Stand-in for the Rixallab ads SDK's rewarded video manager (an ad service, not served by any
 * registry): a loaded video counts as watched to the end when shown; with no network it fails to
 * load, and the show that follows reports nothing more. */
package com.rixallab.ads.video.rewarded;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * One manager for the whole app. load() makes a video ready, show() plays the loaded one (each
 * loaded video plays once). Callbacks are posted to the main looper and go to the listener set
 * when they run, so release() also stops the ones still queued.
 */
public class AdManager {

	private static AdManager instance;

	private AdManagerListener listener;
	private String loadedPlacement;
	private boolean failed;

	public static synchronized AdManager getInstance() {
		if (instance == null) {
			instance = new AdManager();
		}
		return instance;
	}

	public void setListener(AdManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads the video of the placement and reports it ready, or failed when there is no active
	 * network.
	 */
	public void load(String placement, Activity activity) {
		NetworkInfo network = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean online = network != null && network.isConnected();
		loadedPlacement = online ? placement : null;
		failed = !online;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener != null && online) {
					listener.onVideoReady(AdManager.this);
				} else if (listener != null) {
					listener.onVideoFailed(AdManager.this);
				}
			}
		});
	}

	/**
	 * Plays the loaded video, reported as completed, or reports that none is there. After a failed
	 * load it reports nothing: the failure has been reported.
	 */
	public void show() {
		if (failed) {
			failed = false;
			return;
		}
		final boolean loaded = loadedPlacement != null;
		if (loaded) {
			Log.i("AdManager", "video shown " + loadedPlacement);
		}
		loadedPlacement = null;
		post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onVideoCompleted(AdManager.this);
				} else {
					listener.onVideoUnavailable(AdManager.this);
				}
			}
		});
	}

	/**
	 * Drops the listener and the loaded video.
	 */
	public void release() {
		listener = null;
		loadedPlacement = null;
		failed = false;
	}

	private static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
