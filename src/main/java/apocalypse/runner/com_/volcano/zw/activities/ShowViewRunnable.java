/*
 * Makes a given view visible when run, e.g. after a delayed post; the activity reference is only
 * stored.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.view.View;

/**
 * Posted with a delay: it makes the view (the close icon) visible.
 */
class ShowViewRunnable implements Runnable {
	final BannerWallListActivity activity;
	final View view;

	ShowViewRunnable(BannerWallListActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		// Changes a view, so it must run on the UI thread; a view that is already visible stays
		// visible.
		view.setVisibility(View.VISIBLE);
	}
}
