package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;

import apocalypse.runner.com_.volcano.zw.R;

/**
 * Ad placement ids are placement names qualified by this app's key.
 */
public class AdPlacements {

	// e.g. "<app_key>_banner" for the name "banner".
	public static String getPlacement(Context context, String name) {
		return context.getString(R.string.app_key) + "_" + name;
	}
}
