package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of single-player tournaments: the total count, the index of the first one and the tournaments.
 */
public final class TournamentsResponse extends APIResponseItem {

	public TournamentsResponse(int totalNum, int indexOfFirst, Tournament[] tournaments) {
		super(0, "");
	}
}
