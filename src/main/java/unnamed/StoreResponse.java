package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of the store: the total count, the index of the first entry, the categories and the offers; either may be null.
 */
public final class StoreResponse extends APIResponseItem {

	public StoreResponse(int totalNum, int indexOfFirst, Category[] categories, Offer[] offers) {
		super(0, "");
	}
}
