/*
 * Receives the outcome of a sent SMS. On success it shows the stored message, if any, as a long
 * toast. On any of the four listed send errors it shows a short toast naming the error, marks the
 * bridge's SMS as not sent and cancels the payment for the number through GameRequests.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.Toast;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class SmsResultReceiver extends BroadcastReceiver {

	private JavaScriptInterface bridge;
	private String message;
	private GameRequests callback;
	private String number;

	public SmsResultReceiver(JavaScriptInterface bridge_, String message_, GameRequests callback_, String number_) {
		this.bridge = bridge_;
		this.message = message_;
		this.callback = callback_;
		this.number = number_;
	}

	@Override
	public final void onReceive(Context _context, Intent _intent) {
		// Result codes other than the five listed match no case and do nothing.
		switch (getResultCode()) {
		case Activity.RESULT_OK:
			// A null or empty message skips the success toast.
			if ((message != null) && !message.equals("")) {
				Toast.makeText(bridge.context, message, Toast.LENGTH_LONG).show();
			}
			break;
		case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
			Toast.makeText(bridge.context, "Generic failure - Unable to send SMS.", Toast.LENGTH_SHORT).show();
			bridge.setSMSsent(false);
			callback.cancelPayment(number);
			break;
		case SmsManager.RESULT_ERROR_RADIO_OFF:
			Toast.makeText(bridge.context, "Radio off - Unable to send SMS.", Toast.LENGTH_SHORT).show();
			bridge.setSMSsent(false);
			callback.cancelPayment(number);
			break;
		case SmsManager.RESULT_ERROR_NULL_PDU:
			Toast.makeText(bridge.context, "Null PDU - Unable to send SMS.", Toast.LENGTH_SHORT).show();
			bridge.setSMSsent(false);
			callback.cancelPayment(number);
			break;
		case SmsManager.RESULT_ERROR_NO_SERVICE:
			Toast.makeText(bridge.context, "No service - Unable to send SMS.", Toast.LENGTH_SHORT).show();
			bridge.setSMSsent(false);
			callback.cancelPayment(number);
			break;
		}
	}
}
