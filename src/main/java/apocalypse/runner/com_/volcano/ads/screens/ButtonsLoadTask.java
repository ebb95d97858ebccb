/*
 * Carries the loader's result into a Runnable that hands it to the fragment's setupButtons.
 */
package apocalypse.runner.com_.volcano.ads.screens;

class ButtonsLoadTask implements Runnable {
	final AppwallOfferLoader loader;
	final String result;

	ButtonsLoadTask(AppwallOfferLoader loader, String result) {
		this.loader = loader;
		this.result = result;
	}

	@Override
	public void run() {
		loader.fragment.setupButtons(result);
	}
}
