package unnamed;

import android.app.Activity;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

/*
 * Navigates the webview to the previous page if such a page exists. Otherwise closes the activity.
 */
public final class BackOrFinishTask implements Runnable {

	private JavaScriptInterface bridge;

	public BackOrFinishTask(JavaScriptInterface bridge_) {
		bridge = bridge_;
	}

	@Override
	public final void run() {
		if (bridge.webView.canGoBack()) {
			bridge.webView.goBack();
		} else {
			((Activity) bridge.context).finish();
		}
	}
}
