/*
 * Sends a request through ApiManager with a RequestParams whose slot 0 holds the bridge's web
 * view, or the bridge's dialog when there is no web view, so the receiver can show the result in
 * whichever is present.
 */
package unnamed;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class ShowResultTask implements Runnable {

	private JavaScriptInterface bridge;

	public ShowResultTask(JavaScriptInterface bridge_) {
		this.bridge = bridge_;
	}

	@Override
	public final void run() {
		if (bridge.webView == null) {
			RequestParams params = new RequestParams();
			params.put(0, bridge.dialog);
			ApiManager.getInstance().sendRequest(bridge.context, params);
		} else {
			RequestParams params = new RequestParams();
			params.put(0, bridge.webView);
			ApiManager.getInstance().sendRequest(bridge.context, params);
		}
	}
}
