/*
 * Response carrying a tournament id and a game id, with or without an explicit status.
 */
package com.zenvovex.api.items.responseItems;

public class SPJoinTournamentResponse extends APIResponseItem {

	private String gameId;
	private String tourId;
	
	public String getGameId() {
		return gameId;
	}

	public String getTourId() {
		return tourId;
	}
	
	/**
	 * Both constructors take tourId before gameId. Both are Strings, so swapped arguments still
	 * compile.
	 */
	public SPJoinTournamentResponse(int statusCode, String statusMessage, String tourId, String gameId) {
		super(statusCode, statusMessage);
		this.gameId = gameId;
		this.tourId = tourId;
	}
	
	public SPJoinTournamentResponse(String tourId, String gameId) {
		super(0, "");
		this.gameId = gameId;
		this.tourId = tourId;
	}
	
}
