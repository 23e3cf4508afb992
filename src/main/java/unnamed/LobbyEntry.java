package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One open turn-based game of the lobby and its owner.
 */
public final class LobbyEntry {

	private String gameId;
	private int fee;
	private int pot;
	private UserItem user;

	public LobbyEntry(String gameId, int fee, int pot, UserItem user) {
		this.gameId = gameId;
		this.fee = fee;
		this.pot = pot;
		this.user = user;
	}
}
