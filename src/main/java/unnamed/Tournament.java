package unnamed;

/**
 * One single-player tournament of the lobby.
 */
public final class Tournament {

	public Tournament(int tournamentId, int fee, int pot, int participatedBefore, int gamesLeft, String endTime) {
	}
}
