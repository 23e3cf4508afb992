package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of coin transactions: the total count, the index of the first one and the transactions.
 */
public final class TransactionsResponse extends APIResponseItem {

	private int totalNum;
	private int indexOfFirst;
	private Transaction[] transactions;

	public TransactionsResponse(int totalNum, int indexOfFirst, Transaction[] transactions) {
		super(0, "");
		this.totalNum = totalNum;
		this.indexOfFirst = indexOfFirst;
		this.transactions = transactions;
	}
}
