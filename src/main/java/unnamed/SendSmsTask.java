/*
 * Checks the phone number. If it is acceptable, the task marks the bridge as having sent an SMS
 * and asks the bridge to send the text with its tag. If the number is rejected, or if sending
 * throws, a toast reports the failure.
 */
package unnamed;

import android.telephony.SmsManager;
import android.widget.Toast;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class SendSmsTask implements Runnable {

	private JavaScriptInterface bridge;
	private String phoneNumber;
	private String text;
	private String tag;

	public SendSmsTask(JavaScriptInterface bridge_, String phoneNumber_, String text_, String tag_) {
		this.bridge = bridge_;
		this.phoneNumber = phoneNumber_;
		this.text = text_;
		this.tag = tag_;
	}

	@Override
	public final void run() {
		boolean isValid = true;
		// Accepts only digits and +, in any position; a space or dash, e.g. in 555-1234, rejects
		// the number, while an empty number passes.
		for (int i = 0; i < phoneNumber.length(); i++) {
			if ((phoneNumber.charAt(i) > '9' || phoneNumber.charAt(i) < '0') && phoneNumber.charAt(i) != '+') {
				isValid = false;
			}
		}
		if (isValid) {
			SmsManager sm = SmsManager.getDefault();
			bridge.setSMSsent(true);
			try {
				bridge.sendSMS(phoneNumber, text, tag);
			} catch (Exception e) {
				Toast toast = Toast.makeText(bridge.context, "Unable to send SMS.", Toast.LENGTH_LONG);
				toast.show();
				// Undoes the flag set before the send attempt, so the bridge does not count a
				// failed send.
				bridge.smsSent = false;
			}
		} else {
			Toast toast = Toast.makeText(bridge.context, "Unable to send SMS.", Toast.LENGTH_LONG);
			toast.show();
		}
	}
}
