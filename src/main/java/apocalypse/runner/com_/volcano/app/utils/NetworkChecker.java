package apocalypse.runner.com_.volcano.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/**
 * Asks the ConnectivityManager about the active network.
 */
public class NetworkChecker {

	private static NetworkInfo activeNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}

	// True when there is an active network and it is connected.
	public static boolean isOnline(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info != null && info.isConnected();
	}

	// The active network's type name in lower case ("wifi", "mobile", ...), or "none"; sent with the config request.
	public static String getConnectionType(Context context) {
		NetworkInfo info = activeNetwork(context);
		return info == null ? "none" : info.getTypeName().toLowerCase(Locale.US);
	}
}
