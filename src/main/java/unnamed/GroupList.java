package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * The game groups of a reply.
 */
public final class GroupList extends APIResponseItem {

	public GroupList(GameGroup[] groups) {
		super(0, "");
	}
}
