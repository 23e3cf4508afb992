package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A group of game items, in the order of the reply.
 */
public final class GameGroup extends APIResponseItem {

	private int groupId;
	private String groupName;
	private GroupItem[] items;

	public GameGroup(int groupId, String groupName, GroupItem[] items) {
		super(0, "");
		this.groupId = groupId;
		this.groupName = groupName;
		this.items = items;
	}
}
