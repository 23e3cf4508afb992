package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of the lobby: the total count, the index of the first game and the games.
 */
public final class LobbyResponse extends APIResponseItem {

	public LobbyResponse(int totalNum, int indexOfFirst, LobbyEntry[] entries) {
		super(0, "");
	}
}
