/* Stand-in for the Rixallab ads SDK's banner view (an ad service, not served by any registry): it
 * shows a plain placeholder instead of a served banner. */
package com.rixallab.ads.banners.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A banner slot for layouts. a(placement) shows a solid placeholder banner with the placement as
 * its content description; a() stops it and clears the slot.
 */
public class BannerView extends ImageView {

	/** Colour of the placeholder banner. */
	static final int BANNER_COLOR = 0xFF3949AB;

	public BannerView(Context context) {
		super(context);
	}

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads and shows the banner of the placement.
	 */
	public void a(String placement) {
		setBackgroundColor(BANNER_COLOR);
		setContentDescription(placement);
	}

	/**
	 * Stops the banner and clears the slot.
	 */
	public void a() {
		setBackground(null);
		setContentDescription(null);
	}
}
