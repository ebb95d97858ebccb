/* Stand-in for the AdColony SDK's ad availability listener (an ad service, not served by any
 * registry). */
package com.jirbo.adcolony;

/**
 * Told on the main looper whether a video offer of the zone can be shown.
 */
public interface z {

	void onAdAvailabilityChange(boolean available, String zone);
}
