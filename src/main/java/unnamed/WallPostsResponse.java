package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of wall posts: the total count, the index of the first one and the posts.
 */
public final class WallPostsResponse extends APIResponseItem {

	public WallPostsResponse(int totalNum, int indexOfFirst, WallPost[] wallPosts) {
		super(0, "");
	}
}
