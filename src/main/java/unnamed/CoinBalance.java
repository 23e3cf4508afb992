/*
 * Passes code 0 and an empty message to APIResponseItem.
 */
package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * The user's coins.
 */
public final class CoinBalance extends APIResponseItem {

	public CoinBalance(int coins) {
		super(0, "");
	}
}
