package unnamed;

import android.content.Context;

/**
 * Drives the payment that the server asked for before it serves a request. Confirming sends the
 * payment confirmation (1001); when the server accepts it, ApiManager sends the original request
 * again with the order id.
 */
final class FlowController {

	/**
	 * The request that the payment belongs to; the follow-up message is shown in its context.
	 */
	ApiRequest owner;
	PaymentInfo paymentInfo;
	Context context;
	String text;

	FlowController(ApiRequest request_, PaymentInfo paymentInfo_) {
		this.owner = request_;
		this.paymentInfo = paymentInfo_;
	}

	/**
	 * Sends the payment confirmation; used as is when the server asks for no user confirmation.
	 */
	final void proceed() {
		ApiRequest confirmation = new ApiRequest(1001);
		confirmation.setPath("api/payment/confirm");
		confirmation.setParameters(new String[] { "order_id", paymentInfo.getOrderId() });
		confirmation.setContext(owner.getContext());
		confirmation.setListener(owner.getListener());
		ApiManager.execute(confirmation);
	}

	/**
	 * The user accepted the payment.
	 */
	final void confirm() {
		proceed();
	}
}
