/*
 * Carries the fetched config text from the worker thread onto the UI thread and passes it to
 * SplashFragment through deliverConfig.
 */
package apocalypse.runner.com_.volcano.ads.screens;

class ConfigResultRunnable implements Runnable {
	final ConfigFetchTask fetchTask;
	final String config;

	ConfigResultRunnable(ConfigFetchTask fetchTask, String config)
	{
		this.fetchTask = fetchTask;
		this.config = config;
	}

	public void run()
	{
		SplashFragment.deliverConfig(fetchTask.splash, config);
	}
}
