/*
 * Click handler for one fault's fix button: opens DialogUtils' offer dialog for that fault, with
 * the CheckFragment as its result listener and "OFFERS" as the message it answers with.
 */
package apocalypse.runner.com_.volcano.ads.screens;

import android.view.View;

import apocalypse.runner.com_.volcano.app.utils.DialogUtils;
import apocalypse.runner.com_.volcano.zw.db.elements.FaultTab;

/**
 * A fault's fix button: offers the fault's package in its offer dialog. A refusal comes back to
 * the check screen as "OFFERS", which leaves it as it is.
 */
class FaultButtonClickListener implements View.OnClickListener {
	final CheckFragment fragment;
	final FaultTab fault;

	FaultButtonClickListener(CheckFragment fragment, FaultTab fault) {
		this.fragment = fragment;
		this.fault = fault;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showOfferDialog(fragment.getActivity(), fault, fragment, "OFFERS");
	}
}
