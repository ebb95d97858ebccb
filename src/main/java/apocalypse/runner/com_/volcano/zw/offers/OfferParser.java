/*
 * Turns a JSON array string into OfferItem objects in array order. It skips every offer whose
 * package DialogUtils.isAppInstalled reports as already on the device.
 */
package apocalypse.runner.com_.volcano.zw.offers;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import apocalypse.runner.com_.volcano.app.utils.DialogUtils;

/**
 * Reads an offer list, a JSON array of {title, description, icon, url, package}.
 */
public class OfferParser {

	/**
	 * Offers whose package is already installed are left out. Bad JSON gives an empty list.
	 */
	public static List<OfferItem> parse(String json, Context context) {
		List<OfferItem> offers = new ArrayList<OfferItem>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject offer = array.getJSONObject(i);
				// optString yields an empty string for a missing key, so an offer without a
				// package is still checked and kept unless that check reports it installed.
				String packageName = offer.optString("package");
				if (DialogUtils.isAppInstalled(context, packageName)) continue;
				offers.add(new OfferItem(offer.optString("title"), offer.optString("description"),
						offer.optString("icon"), offer.optString("url"), packageName));
			}
		} catch (JSONException e) {
			Log.e("OfferParser", "Bad offer list", e);
			// Also drops offers parsed before the bad element, so a list that is only partly
			// readable yields nothing.
			offers.clear();
		}
		return offers;
	}
}
