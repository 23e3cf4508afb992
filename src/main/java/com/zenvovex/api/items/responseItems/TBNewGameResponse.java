/*
 * New-game response with the game id, integer state, owner and guest UserItems, and integer fee
 * and pot.
 */
package com.zenvovex.api.items.responseItems;

import com.zenvovex.api.items.nativeitems.UserItem;

public class TBNewGameResponse extends APIResponseItem {

	private int gameState;
	private UserItem owner;
	private UserItem guest;
	private String gameId;
	private int fee;
	private int pot;
	
	public int getFee() {
		return fee;
	}
	
	public String getGameId() {
		return gameId;
	}
	
	public int getGameState() {
		return gameState;
	}

	public UserItem getGuest() {
		return guest;
	}

	public UserItem getOwner() {
		return owner;
	}
	
	public int getPot() {
		return pot;
	}

	/**
	 * Short form that takes gameState first and sets the status to code 0 with an empty message.
	 */
	public TBNewGameResponse(int gameState, UserItem owner, UserItem guest, 
			String gameId, int fee, int pot){
		
		super(0, "");
		this.gameState = gameState;
		this.owner = owner;
		this.guest = guest;
		this.gameId = gameId;	
		this.fee = fee;
		this.pot = pot;
	}
	
	/**
	 * Full form that adds the status code and message before the same six values. The int
	 * statusCode and int gameState sit side by side, so mixing them up still compiles.
	 */
	public TBNewGameResponse(int statusCode, String statusMessage, int gameState, 
			UserItem owner, UserItem guest, String gameId, int fee, int pot){
		
		super(statusCode, statusMessage);
		this.gameState = gameState;
		this.owner = owner;
		this.guest = guest;
		this.gameId = gameId;	
		this.fee = fee;
		this.pot = pot;
	}

}
