/*
 * Closes the bridge's dialog and activity, then asks GameRequests to join a tournament game with
 * the payload.
 */
package unnamed;

import android.app.Activity;

import com.zenvovex.api.listeners.TBGameListener;
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class JoinTournamentTask implements Runnable {

	private JavaScriptInterface bridge;
	private String payload;

	public JoinTournamentTask(JavaScriptInterface bridge_, String payload_) {
		this.bridge = bridge_;
		this.payload = payload_;
	}

	@Override
	public final void run() {
		if (bridge.dialog != null) {
			bridge.dialog.dismiss();
		}
		((Activity) bridge.context).finish();
		// The listener stored in ListenerHolder must be a TBGameListener or the cast throws;
		// finish() only schedules closing, so this line still runs.
		new GameRequests(bridge.context, (TBGameListener) ListenerHolder.getInstance().getListener()).joinTbGame(payload);
	}
}
