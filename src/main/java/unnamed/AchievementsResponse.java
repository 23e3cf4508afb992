package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of achievements: the total count, the index of the first one and the achievements, null when there are none.
 */
public final class AchievementsResponse extends APIResponseItem {

	private int totalNum;
	private int indexOfFirst;
	private Achievement[] achievements;

	public AchievementsResponse(int totalNum, int indexOfFirst, Achievement[] achievements) {
		super(0, "");
		this.totalNum = totalNum;
		this.indexOfFirst = indexOfFirst;
		this.achievements = achievements;
	}
}
