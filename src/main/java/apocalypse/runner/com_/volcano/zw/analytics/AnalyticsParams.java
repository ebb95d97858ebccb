/*
 * Builds the string map sent with each analytics event from resource strings and stored AppPrefs
 * values. The aff, pub, app, subapp and step keys are always set; age, gender and campaign are
 * added only when stored.
 */
package apocalypse.runner.com_.volcano.zw.analytics;

import android.content.Context;
import android.text.TextUtils;

import apocalypse.runner.com_.volcano.zw.R;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsParams {

    public static Map<String, String> buildParams(Context context) {
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("aff", context.getString(R.string.aff_id));
        params.put("pub", context.getString(R.string.user_id));
        params.put("app", "cw3");
        params.put("subapp", context.getString(R.string.subapp));
        params.put("step", String.valueOf(AppPrefs.getStep()));

        // The stored value is a birth year, so the age is the current calendar year minus it; a
        // stored value that is not a number makes parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(AppPrefs.getAge())) {
            params.put(
                    "age",
                    Integer.toString(Calendar.getInstance().get(Calendar.YEAR)
                            - Integer.parseInt(AppPrefs.getAge())));
        }

        if (!TextUtils.isEmpty(AppPrefs.getGender())) {
            params.put("gender", AppPrefs.getGender());
        }

        // Any campaign value below 0 is treated as unset, so 0 is still sent.
        if (AppPrefs.getCampaign() > -1) {
            params.put("campaign", Integer.toString(AppPrefs.getCampaign()));
        }

        return params;
    }
}
