package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of a high-score leaderboard: the total count, the index of the first entry and the entries.
 */
public final class HighscoreResponse extends APIResponseItem {

	public HighscoreResponse(int totalNum, int indexOfFirst, HighscoreEntry[] entries) {
		super(0, "");
	}
}
