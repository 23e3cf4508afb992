package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of the store: the total count, the index of the first entry, the categories and the offers; either may be null.
 */
public final class StoreResponse extends APIResponseItem {

	private int totalNum;
	private int indexOfFirst;
	private Category[] categories;
	private Offer[] offers;

	public StoreResponse(int totalNum, int indexOfFirst, Category[] categories, Offer[] offers) {
		super(0, "");
		this.totalNum = totalNum;
		this.indexOfFirst = indexOfFirst;
		this.categories = categories;
		this.offers = offers;
	}
}
