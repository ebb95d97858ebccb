/* Stand-in for the Tapjoy SDK's connect notifier (an ad service, not served by any registry). */
package com.tapjoy;

/**
 * Told on the main looper how the connection and its offers went.
 */
public interface TapjoyConnectNotifier {

	void connectSuccess();

	void connectFail();

	/** An offer was completed and its reward is due. */
	void offerCompleted();
}
