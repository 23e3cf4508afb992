package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of achievements: the total count, the index of the first one and the achievements, null when there are none.
 */
public final class AchievementsResponse extends APIResponseItem {

	public AchievementsResponse(int totalNum, int indexOfFirst, Achievement[] achievements) {
		super(0, "");
	}
}
