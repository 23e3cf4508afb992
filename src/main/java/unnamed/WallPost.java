package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One post on a user's wall.
 */
public final class WallPost {

	public WallPost(String text, int postId, UserItem postedBy) {
	}
}
