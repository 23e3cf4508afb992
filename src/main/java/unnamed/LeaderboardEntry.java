package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One player of the turn-based leaderboard with the games played, won, lost and tied.
 */
public final class LeaderboardEntry {

	public LeaderboardEntry(int position, UserItem user, String gameRank, int played, int won, int lost, int tied) {
	}
}
