/*
 * Closes the bridge's dialog, creates a tournament game with the fee parsed as an integer, and
 * tells the tournament listener that it is waiting for an opponent.
 */
package unnamed;

import android.widget.Toast;

import com.zenvovex.api.listeners.TBGameListener;
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class SubmitFeeTask implements Runnable {

	private JavaScriptInterface bridge;
	private String fee;

	public SubmitFeeTask(JavaScriptInterface bridge_, String fee_) {
		this.bridge = bridge_;
		this.fee = fee_;
	}

	@Override
	public final void run() {
		if (bridge.dialog != null) {
			bridge.dialog.dismiss();
		}
		GameRequests gameRequests = new GameRequests(bridge.context, (TBGameListener) ListenerHolder.getInstance().getListener());
		try {
			// A fee such as 12.5 or an empty string throws NumberFormatException, so no game is
			// created, the listener is not told, and a toast reports the bad value.
			gameRequests.createTbGame(Integer.parseInt(fee));
			((TBGameListener) ListenerHolder.getInstance().getListener()).onWhileWaitingForAnOpponnentResponse();
		} catch (java.lang.NumberFormatException e) {
			Toast.makeText(bridge.context, "Invalid fee value", Toast.LENGTH_LONG).show();
		}
	}
}
