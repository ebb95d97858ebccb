/*
 * Receives AdColony availability changes for the IncentOfferWall it was built with and updates
 * that screen.
 */
package apocalypse.runner.com_.volcano.zw.activities;

import apocalypse.runner.com_.volcano.zw.R;

import com.jirbo.adcolony.z;

/**
 * AdColony availability: an available video offer enables button_adcolony, none says there are
 * no offers.
 */
class AdColonyListener implements z {
	final IncentOfferWall activity;

	AdColonyListener(IncentOfferWall activity) {
		this.activity = activity;
	}

	@Override
	public void onAdAvailabilityChange(boolean available, String zone) {
		// The zone argument is not looked at. Becoming unavailable does not disable the button
		// again; it only shows the no-offers message.
		if (available) {
			activity.findViewById(R.id.button_adcolony).setEnabled(true);
		} else {
			activity.showNoOffers();
		}
	}
}
