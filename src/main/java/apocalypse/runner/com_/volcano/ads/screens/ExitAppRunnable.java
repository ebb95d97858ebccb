/*
 * Runs on the worker thread started by a button_1 click: it opens the internal app, then finishes
 * the hosting activity.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import apocalypse.runner.com_.volcano.app.utils.DialogUtils;

class ExitAppRunnable implements Runnable {
	final FinalScreenFragment fragment;

	ExitAppRunnable(FinalScreenFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		DialogUtils.startInternalApp(fragment.getActivity());
		fragment.getActivity().finish();
	}

}
