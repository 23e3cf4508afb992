package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One player of a high-score leaderboard.
 */
public final class HighscoreEntry {

	private String gameRank;
	private int played;
	private int position;
	private UserItem user;
	private int highscore;

	public HighscoreEntry(String gameRank, int played, int position, UserItem user, int highscore) {
		this.gameRank = gameRank;
		this.played = played;
		this.position = position;
		this.user = user;
		this.highscore = highscore;
	}
}
