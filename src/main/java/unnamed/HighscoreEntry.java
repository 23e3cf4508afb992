package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One player of a high-score leaderboard.
 */
public final class HighscoreEntry {

	public HighscoreEntry(String gameRank, int played, int position, UserItem user, int highscore) {
	}
}
