package apocalypse.runner.com_.volcano.app.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Logs uncaught exceptions before the handler that was there before deals with them.
 */
public class CrashHandler {

	private static boolean installed;

	// Only the first call in a process installs the handler; later calls do nothing.
	public static synchronized void install(Activity activity) {
		if (installed) return;
		installed = true;
		final String app = activity.getPackageName();
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread thread, Throwable e) {
				Log.e("CrashHandler", "Crash in " + app + " on thread " + thread.getName(), e);
				if (previous != null) previous.uncaughtException(thread, e);
			}
		});
	}
}
