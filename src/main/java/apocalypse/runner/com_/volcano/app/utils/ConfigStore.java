package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;

import apocalypse.runner.com_.volcano.zw.db.dao.FaultDAO;
import apocalypse.runner.com_.volcano.zw.db.elements.AdNetworksTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ButtonTab;
import apocalypse.runner.com_.volcano.zw.db.elements.DialogTab;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;
import apocalypse.runner.com_.volcano.zw.db.elements.GlobalOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.InputTab;
import apocalypse.runner.com_.volcano.zw.db.elements.NavigationTab;
import apocalypse.runner.com_.volcano.zw.db.elements.ScreenTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextOptionsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TextsTab;
import apocalypse.runner.com_.volcano.zw.db.elements.TimerTab;
import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.field.DatabaseField;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.sql.SQLException;

/**
 * Stores the config the server returns: its settings in AppPrefs and its rows in the database. The
 * config holds one array per table; each row is an object keyed by the table's column names, and a
 * foreign column holds the id of the row it points to.
 */
public class ConfigStore {

	public static void save(Context context, String config) throws JSONException {
		JSONObject json = new JSONObject(config);
		AppPrefs.init(context);
		AppPrefs.setCampaign(json.optInt("campaign", -1));
		AppPrefs.setTrackingEvent(json.optString("trackingEvent"));
		AppPrefs.setBackgroundColor(json.optString("backgroundColor"));
		AppPrefs.setSplashColorIndex(json.optInt("splashColorIndex", 1));
		AppPrefs.setIndicatorEnabled(json.optBoolean("indicatorEnabled"));
		AppPrefs.setIndicatorCount(json.optInt("indicatorCount"));
		AppPrefs.setIndicatorFillColor(json.optString("indicatorFillColor"));
		AppPrefs.setIndicatorPageColor(json.optString("indicatorPageColor"));
		AppPrefs.setBannerWallEnabled(json.optBoolean("bannerWallEnabled"));
		AppPrefs.setBannerWallAvailable(json.optBoolean("bannerWallAvailable"));

		store(json.optJSONArray("textOptions"), TextOptionsTab.class);
		store(json.optJSONArray("timers"), TimerTab.class);
		store(json.optJSONArray("texts"), TextsTab.class);
		store(json.optJSONArray("globalOptions"), GlobalOptionsTab.class);
		store(json.optJSONArray("screens"), ScreenTab.class);
		store(json.optJSONArray("buttons"), ButtonTab.class);
		store(json.optJSONArray("dialogs"), DialogTab.class);
		store(json.optJSONArray("faults"), FaultTab.class);
		store(json.optJSONArray("inputs"), InputTab.class);
		store(json.optJSONArray("navigations"), NavigationTab.class);
		store(json.optJSONArray("adNetworks"), AdNetworksTab.class);
	}

	/**
	 * Stores the faults fetched for a screen as that screen's faults, in place of those it fetched
	 * before (a recreated screen fetches them again).
	 */
	public static void parse(JSONArray faults, ScreenTab screen) throws JSONException {
		try {
			FaultDAO dao = HelperFactory.getHelper().getFaultDao();
			dao.delete(dao.getFailScreen(screen.getId()));
		} catch (SQLException e) {
			throw new JSONException("FaultTab: " + e.getMessage());
		}
		for (int i = 0; i < faults.length(); i++) {
			faults.getJSONObject(i).put("id_screen", screen.getId());
		}
		store(faults, FaultTab.class);
	}

	/**
	 * A row the database refuses makes the config as unusable as bad JSON.
	 */
	private static <T> void store(JSONArray rows, Class<T> table) throws JSONException {
		if (rows == null) {
			return;
		}
		try {
			Dao<T, ?> dao = DaoManager.createDao(HelperFactory.getHelper().getConnectionSource(), table);
			for (int i = 0; i < rows.length(); i++) {
				dao.create(row(table, rows.getJSONObject(i)));
			}
		} catch (SQLException e) {
			throw new JSONException(table.getSimpleName() + ": " + e.getMessage());
		}
	}

	private static <T> T row(Class<T> table, JSONObject json) throws JSONException {
		try {
			T row = table.newInstance();
			for (Field field : table.getDeclaredFields()) {
				String column = field.getAnnotation(DatabaseField.class).columnName();
				String key = column.length() > 0 ? column : field.getName();
				if (json.isNull(key)) {
					continue;
				}
				field.setAccessible(true);
				Class<?> type = field.getType();
				if (type == int.class) {
					field.setInt(row, json.getInt(key));
				} else if (type == float.class) {
					field.setFloat(row, (float) json.getDouble(key));
				} else if (type == double.class) {
					field.setDouble(row, json.getDouble(key));
				} else if (type == boolean.class) {
					field.setBoolean(row, json.getBoolean(key));
				} else if (type == String.class) {
					field.set(row, json.getString(key));
				} else {
					field.set(row, row(type, new JSONObject().put("id", json.getInt(key))));
				}
			}
			return row;
		} catch (InstantiationException | IllegalAccessException e) {
			throw new JSONException(table.getSimpleName() + ": " + e);
		}
	}
}
