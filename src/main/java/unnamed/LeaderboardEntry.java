package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One player of the turn-based leaderboard with the games played, won, lost and tied.
 */
public final class LeaderboardEntry {

	private int position;
	private UserItem user;
	private String gameRank;
	private int played;
	private int won;
	private int lost;
	private int tied;

	public LeaderboardEntry(int position, UserItem user, String gameRank, int played, int won, int lost, int tied) {
		this.position = position;
		this.user = user;
		this.gameRank = gameRank;
		this.played = played;
		this.won = won;
		this.lost = lost;
		this.tied = tied;
	}
}
