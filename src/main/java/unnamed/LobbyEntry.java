package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One open turn-based game of the lobby and its owner.
 */
public final class LobbyEntry {

	public LobbyEntry(String gameId, int fee, int pot, UserItem user) {
	}
}
