package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of single-player tournaments: the total count, the index of the first one and the tournaments.
 */
public final class TournamentsResponse extends APIResponseItem {

	private int totalNum;
	private int indexOfFirst;
	private Tournament[] tournaments;

	public TournamentsResponse(int totalNum, int indexOfFirst, Tournament[] tournaments) {
		super(0, "");
		this.totalNum = totalNum;
		this.indexOfFirst = indexOfFirst;
		this.tournaments = tournaments;
	}
}
