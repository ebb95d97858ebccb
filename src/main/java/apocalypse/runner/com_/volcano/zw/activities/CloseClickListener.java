/*
 * A click listener that finishes the BannerWallListActivity it was given.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import android.view.View;

/**
 * Close icon of the banner wall: it closes the activity.
 */
class CloseClickListener implements View.OnClickListener {
	final BannerWallListActivity activity;

	CloseClickListener(BannerWallListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
