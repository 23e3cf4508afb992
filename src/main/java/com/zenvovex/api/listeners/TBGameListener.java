package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.TBGameMoveResponse;
import com.zenvovex.api.items.responseItems.TBNewGameResponse;

/**
 * This interface is used to implement the turn based game event listeners.
 * 
 */
public interface TBGameListener extends SKListener
{
	/**
	 * Event fired for the response on startPractice
	 * @param response see {@link APIResponseItem}
	 */
	public void onStartPracticeResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on starting a game.
	 * @param response see {@link TBNewGameResponse}
	 */
	public void onStartGameResponse(TBNewGameResponse response);
	
	/**
	 * Event fired for the response on makeGameMove.
	 * @param response see {@link TBGameMoveResponse}
	 */
	public void onGameMoveResponse(TBGameMoveResponse response);
	
	/**
	 * Event fired whilst waiting for an opponent.
	 */
	public void onWhileWaitingForAnOpponnentResponse();
	
	/**
	 * Event fired for the response on endPractice
	 * @param response see {@link APIResponseItem}
	 */
	public void onEndPracticeResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on useGameItem
	 * @param response see {@link APIResponseItem}
	 */
	public void onUseGameItemResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on getUserGameItems
	 * @param response see {@link GetGameItemsResponse}
	 */
	public void onGetGameItemsResponse(GetGameItemsResponse response);
}
