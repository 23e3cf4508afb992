/*
 * Move response holding the game id, an integer game state, a payload and chat text. The short
 * constructor sets status code 0 and an empty message.
 */
package com.zenvovex.api.items.responseItems;

public class TBGameMoveResponse extends APIResponseItem {
 
	private String gameId;
	private int gameState;
	private String chat;
	private String payload;
	
	public String getChat() {
		return chat;
	}

	public String getGameId() {
		return gameId;
	}

	public int getGameState() {
		return gameState;
	}

	public String getPayload() {
		return payload;
	}
	
	/**
	 * Payload precedes chat in both parameter lists. Both are Strings, so a swap is not caught by
	 * the compiler.
	 */
	public TBGameMoveResponse(int statusCode, String statusMessage, String gameId, int gameState, String payload, String chat) {
		super(statusCode, statusMessage);
		this.gameId = gameId;
		this.gameState = gameState;
		this.payload = payload;
		this.chat = chat;
	}
	
	public TBGameMoveResponse(String gameId, int gameState, String payload, String chat) {
		super(0, "");
		this.gameId = gameId;
		this.gameState = gameState;
		this.payload = payload;
		this.chat = chat;
	}
	
}
