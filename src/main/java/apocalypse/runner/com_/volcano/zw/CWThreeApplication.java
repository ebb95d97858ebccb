/*
 * Runs once when the process starts: it resets several stored preferences, opens the shared
 * database helper and configures the global image loader. It also publishes the application
 * context through a static getter. onTerminate releases the database helper that onCreate set up.
 */
package apocalypse.runner.com_.volcano.zw;

import android.app.Application;
import android.content.Context;

import apocalypse.runner.com_.volcano.zw.db.factory.HelperFactory;
import apocalypse.runner.com_.volcano.zw.receivers.AppInstallingReceiver;
import apocalypse.runner.com_.volcano.app.utils.AppPrefs;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class CWThreeApplication extends Application {
	private static Context appContext;

	static public Context getAppContext() {
		return appContext;
	}

	private void initImageLoader(Context context) {
		// The disk cache is capped at 50 * 1024 * 1024 = 52,428,800 bytes, with file names hashed
		// by MD5. LIFO order means the most recently requested image is loaded first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Every launch starts from zero coins, empty session and app keys and debug mode off,
		// whatever was stored before.
		AppPrefs.init(this);
		AppPrefs.setCoinsCount(0);
		AppPrefs.setSessionKey("");
		AppPrefs.setDebugMode(false);
		HelperFactory.setHelper(getApplicationContext());
		AppPrefs.setAppKey("");
		AppInstallingReceiver.setFragment(null);
		initImageLoader(this);
		// Assigned last, so getAppContext returns null until every earlier step of onCreate has
		// run.
		CWThreeApplication.appContext = getApplicationContext();
	}

	@Override
	public void onTerminate() {
		HelperFactory.releaseHelper();
		super.onTerminate();
	}

}
