/*
 * Builds one coin transaction from its date, amount, reason and comment.
 */
package unnamed;

/**
 * One coin transaction.
 */
public final class Transaction {

	public Transaction(String date, int amount, String reason, String comment) {
	}
}
