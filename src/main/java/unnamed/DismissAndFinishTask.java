/*
 * Dismisses the bridge's dialog when it exists and is showing, then finishes the bridge's context;
 * the cast requires that context to be an Activity.
 */
package unnamed;

import android.app.Activity;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class DismissAndFinishTask implements Runnable {

	private JavaScriptInterface bridge;

	public DismissAndFinishTask(JavaScriptInterface bridge_) {
		this.bridge = bridge_;
	}

	@Override
	public final void run() {
		if ((bridge.dialog != null) && bridge.dialog.isShowing()) {
			bridge.dialog.dismiss();
		}
		((Activity) bridge.context).finish();
	}
}
