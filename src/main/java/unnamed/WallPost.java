package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One post on a user's wall.
 */
public final class WallPost {

	private String text;
	private int postId;
	private UserItem postedBy;

	public WallPost(String text, int postId, UserItem postedBy) {
		this.text = text;
		this.postId = postId;
		this.postedBy = postedBy;
	}
}
