package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.SPEndGameResponse;
import com.zenvovex.api.items.responseItems.SPJoinTournamentResponse;

/**
 * This is a public interface, which should be implemented by the Developer to access the server.
 * 
 */
public interface SPGameListener extends SKListener
{
	/**
	 * Event fired for the response on startPractice
	 * @param response see {@link APIResponseItem}
	 */
	public void onStartPracticeResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on joining a tournament.
	 * @param response see {@link SPJoinTournamentResponse}
	 */
	public void onJoinTournamentResponse(SPJoinTournamentResponse response);
	
	/**
	 * Event fired for the response on endTournamentGame
	 * @param response see {@link SPEndGameResponse}
	 */
	public void onEndGameResponse(SPEndGameResponse response);
	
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
