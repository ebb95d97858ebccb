/* Stand-in for the Rixallab ads SDK's standard analytics events (an ad service, not served by any
 * registry). */
package com.rixallab.ads.analytics;

/**
 * Events with a meaning known to the analytics service.
 */
public enum AnalyticsEvent {
	CONVERSION
}
