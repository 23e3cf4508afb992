package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * The game groups of a reply.
 */
public final class GroupList extends APIResponseItem {

	private GameGroup[] groups;

	public GroupList(GameGroup[] groups) {
		super(0, "");
		this.groups = groups;
	}
}
