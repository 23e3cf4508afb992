package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A group of game items, in the order of the reply.
 */
public final class GameGroup extends APIResponseItem {

	public GameGroup(int groupId, String groupName, GroupItem[] items) {
		super(0, "");
	}
}
