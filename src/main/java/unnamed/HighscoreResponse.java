package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of a high-score leaderboard: the total count, the index of the first entry and the entries.
 */
public final class HighscoreResponse extends APIResponseItem {

	private int totalNum;
	private int indexOfFirst;
	private HighscoreEntry[] entries;

	public HighscoreResponse(int totalNum, int indexOfFirst, HighscoreEntry[] entries) {
		super(0, "");
		this.totalNum = totalNum;
		this.indexOfFirst = indexOfFirst;
		this.entries = entries;
	}
}
