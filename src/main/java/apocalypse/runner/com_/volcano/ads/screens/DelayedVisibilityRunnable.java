/*
 * Posted with a delay to make a hidden ImageView visible; FullscreenFragment uses it to reveal the
 * close icon.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;
import android.widget.ImageView;

class DelayedVisibilityRunnable implements Runnable {
	final FullscreenFragment fragment;
	final ImageView view;

	DelayedVisibilityRunnable(FullscreenFragment fragment, ImageView view)
	{
		this.fragment = fragment;
		this.view = view;
	}

	public void run()
	{
		view.setVisibility(View.VISIBLE);
	}
}
