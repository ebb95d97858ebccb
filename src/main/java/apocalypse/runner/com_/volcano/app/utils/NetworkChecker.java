/*
 * Reads the system's active network info and reduces it to an online flag or a short
 * connection-type string. Both public methods ask the ConnectivityManager again on every call, so
 * nothing is cached.
 */
package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Asks the ConnectivityManager about the active network.
 */
public class NetworkChecker {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when there is no default network; both callers check for that before using it.
		return manager.getActiveNetworkInfo();
	}

	// True when there is an active network and it is connected.
	public static boolean isOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	// "wifi", "mobile" or "none"; sent with the config request.
	public static String getConnectionType(Context context) {
		NetworkInfo info = activeNetwork(context);
		if (info == null) {
			return "none";
		}
		// Any non-null network whose type is not Wi-Fi, e.g. Ethernet, is reported as "mobile",
		// and whether it is connected is not looked at here.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
	}
}
