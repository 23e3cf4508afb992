package unnamed;

/**
 * One single-player tournament of the lobby.
 */
public final class Tournament {

	private int tournamentId;
	private int fee;
	private int pot;
	private int participatedBefore;
	private int gamesLeft;
	private String endTime;

	public Tournament(int tournamentId, int fee, int pot, int participatedBefore, int gamesLeft, String endTime) {
		this.tournamentId = tournamentId;
		this.fee = fee;
		this.pot = pot;
		this.participatedBefore = participatedBefore;
		this.gamesLeft = gamesLeft;
		this.endTime = endTime;
	}
}
