package unnamed;

import android.content.Context;

/**
 * The action of a clicked OptionsDialog button, with the payment it answers when there is one.
 */
final class PendingRequest {

	Context context;
	int requestCode;
	String text;
	FlowController callback = null;

	PendingRequest(Context context_, int requestCode_, String text_) {
		this.context = context_;
		this.requestCode = requestCode_;
		this.text = text_;
	}
}
