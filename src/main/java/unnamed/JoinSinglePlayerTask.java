/*
 * Closes the bridge's dialog and activity, then asks GameRequests to join a single-player game
 * with the payload.
 */
package unnamed;

import android.app.Activity;

import com.zenvovex.api.listeners.SPGameListener;
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class JoinSinglePlayerTask implements Runnable {

	private JavaScriptInterface bridge;
	private String payload;

	public JoinSinglePlayerTask(JavaScriptInterface bridge_, String payload_) {
		bridge = bridge_;
		payload = payload_;
	}

	@Override
	public final void run() {
		if (bridge.dialog != null) {
			bridge.dialog.dismiss();
		}
		((Activity) bridge.context).finish();
		// The listener stored in ListenerHolder must be an SPGameListener or the cast throws;
		// finish() only schedules closing, so this line still runs.
		new GameRequests(bridge.context, (SPGameListener) ListenerHolder.getInstance().getListener()).joinSpGame(payload);
	}
}
