package apocalypse.runner.com_.volcano.app.utils;

import android.os.Build;

/**
 * Describes the device for texts that name it.
 */
public class DeviceUrlBuilder {

	// Manufacturer and model, e.g. "samsung SM-G960F".
	public static String getDeviceInfo() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}
}
