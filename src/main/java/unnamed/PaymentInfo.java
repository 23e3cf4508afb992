package unnamed;

/**
 * A payment that the server asks for (PaymentRequiredResponse): its order id, the text to confirm
 * it by (none: no confirmation) and the message to show once it is confirmed.
 */
final class PaymentInfo {

	private String orderId;
	private String confirmationText;
	private String notificationText;

	PaymentInfo(String orderId_, Float price_, String priceCurrency_, String confirmationText_, String notificationText_,
			String paymentMethod_, String smsNumber_, String smsExt_, String wapUrl_) {
		this.orderId = orderId_;
		this.confirmationText = confirmationText_;
		this.notificationText = notificationText_;
	}

	final String getOrderId() {
		return orderId;
	}

	/**
	 * The order id, by which a payment is cancelled.
	 */
	final String getPaymentId() {
		return orderId;
	}

	final String getConfirmationText() {
		return confirmationText;
	}

	final String getMessage() {
		return notificationText;
	}
}
