package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of the turn-based leaderboard: the total count, the index of the first entry and the entries.
 */
public final class LeaderboardResponse extends APIResponseItem {

	public LeaderboardResponse(int totalNum, int indexOfFirst, LeaderboardEntry[] entries) {
		super(0, "");
	}
}
