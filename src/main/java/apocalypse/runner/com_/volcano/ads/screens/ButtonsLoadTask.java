package apocalypse.runner.com_.volcano.ads.screens;

/**
 * Hands the loader's result to setupButtons on the UI thread.
 */
class ButtonsLoadTask implements Runnable {
	final OfferLoader2 loader;
	final String result;

	ButtonsLoadTask(OfferLoader2 loader, String result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		loader.fragment.setupButtons(result);
	}
}
