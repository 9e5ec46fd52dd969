/*
 * Delivers one JavaScript bridge message to the handler of the bridge's outer fragment, on
 * whichever thread runs this.
 */
package garnevel.android.app.checkout;

class JsBridgeRunnable implements Runnable {
	final WebContentFragment.JsBridge bridge;
	final String message;

	JsBridgeRunnable(WebContentFragment.JsBridge bridge, String message) {

		this.bridge = bridge;
		this.message = message;

	}

	@Override
	public void run() {

		bridge.outer.handleMessage(message);

	}
}
