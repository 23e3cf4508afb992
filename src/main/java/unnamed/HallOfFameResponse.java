package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of the hall of fame: the total count, the index of the first entry and the entries (position, user and score).
 */
public final class HallOfFameResponse extends APIResponseItem {

	public HallOfFameResponse(int totalNum, int indexOfFirst, Base64Codec[] entries) {
		super(0, "");
	}
}
