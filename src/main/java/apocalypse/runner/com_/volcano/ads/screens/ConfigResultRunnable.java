package apocalypse.runner.com_.volcano.ads.screens;

class ConfigResultRunnable implements Runnable {
	final ConfigFetchTask fetchTask;
	final String config;

	ConfigResultRunnable(ConfigFetchTask paramConfigFetchTask, String paramString)
	{
		fetchTask = paramConfigFetchTask;
		config = paramString;
	}

	public void run()
	{
		SplashFragment.deliverConfig(fetchTask.splash, config);
	}
}
