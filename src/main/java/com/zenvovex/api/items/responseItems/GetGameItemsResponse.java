/*
 * Response wrapping a GameItem array stored as given, not copied. The one-argument constructor
 * sets status code 0 and an empty message.
 */
package com.zenvovex.api.items.responseItems;

import com.zenvovex.api.items.nativeitems.GameItem;

public class GetGameItemsResponse extends APIResponseItem {

	private GameItem[] gameItemArray;
	
	public GameItem[] getGameItemArray() {
		return gameItemArray;
	}
			
	public GetGameItemsResponse(int statusCode, String statusMessage, GameItem[] gameItemsArray) {
		super(statusCode, statusMessage);
		this.gameItemArray = gameItemsArray;
	}
	
	public GetGameItemsResponse(GameItem[] gameItemsArray) {
		super(0, "");
		this.gameItemArray = gameItemsArray;
	}

}
