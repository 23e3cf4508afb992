package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;
import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of users: the total count, the index of the first one and the users.
 */
public final class UsersResponse extends APIResponseItem {

	public UsersResponse(int totalNum, int indexOfFirst, UserItem[] users) {
		super(0, "");
	}
}
