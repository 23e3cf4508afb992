package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of coin transactions: the total count, the index of the first one and the transactions.
 */
public final class TransactionsResponse extends APIResponseItem {

	public TransactionsResponse(int totalNum, int indexOfFirst, Transaction[] transactions) {
		super(0, "");
	}
}
