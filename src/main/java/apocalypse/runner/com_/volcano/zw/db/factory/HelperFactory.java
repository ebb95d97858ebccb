/*
 * Keeps one shared DataBaseHelper in a static field. setHelper obtains it from OpenHelperManager,
 * getHelper returns it, and releaseHelper hands it back and clears the field.
 */
package apocalypse.runner.com_.volcano.zw.db.factory;

import android.content.Context;

import apocalypse.runner.com_.volcano.zw.db.DataBaseHelper;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Holds the one DataBaseHelper of the process: the application sets it on start and releases it
 * on terminate.
 */
public class HelperFactory {

	private static DataBaseHelper databaseHelper;

	/**
	 * Returns null before setHelper has run or after releaseHelper.
	 */
	public static DataBaseHelper getHelper() {
		return databaseHelper;
	}

	public static void setHelper(Context context) {
		databaseHelper = OpenHelperManager.getHelper(context, DataBaseHelper.class);
	}

	public static void releaseHelper() {
		OpenHelperManager.releaseHelper();
		databaseHelper = null;
	}
}
