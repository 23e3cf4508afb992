package unnamed;

/**
 * One coin transaction.
 */
public final class Transaction {

	private String date;
	private int amount;
	private String reason;
	private String comment;

	public Transaction(String date, int amount, String reason, String comment) {
		this.date = date;
		this.amount = amount;
		this.reason = reason;
		this.comment = comment;
	}
}
