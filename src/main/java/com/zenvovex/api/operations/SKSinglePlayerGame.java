package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SPGameListener;

import java.util.Vector;

import unnamed.TransactionSender;
import unnamed.ListenerHolder;
import unnamed.ApiRequest;

/**  
 This class handles single player game associated operations used with the API. All single player game 
 connected data transmits and receives are resolved with this class.
 *
 */
public class SKSinglePlayerGame extends TransactionSender
{
	public SKSinglePlayerGame(Context context, SPGameListener listener)
	{
		super(context, listener);
		this.listener = listener;

		// ListenerHolder keeps a single shared listener, so the most recently built game or UI
		// object's listener replaces any earlier one.
		ListenerHolder.getInstance().setListener(listener);
	}
	
	/**  
	 * Used to start a practice game
	 */
	public void startPractice()
	{
		// Practice start carries no parameters.
		ApiRequest request = new ApiRequest(1202);
		request.setPath("api/spgame/practicestart");
		
		makeTransaction(request);
	}
	
	/**  
	 * This function is responsible for end of the practice games related with the given score and level
	 * @param score (integer) Contains the reached score in current practice game session. 
	 * @param level (integer) The level reached, or -1 to leave it out.
	 */
	public void endPractice(int score, int level)
	{
		// score is always sent. level is left out when it is -1: score 120 with level -1 sends
		// only score,120.
		Vector vc = new Vector();
		vc.add("score");
		vc.add(Integer.toString(score));
		
		if(level != -1)
		{
			vc.add("level");
			vc.add(Integer.toString(level));
		}
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
		
		ApiRequest request = new ApiRequest(1203);
		request.setPath("api/spgame/practiceend");
		request.setParameters(params);
		
		makeTransaction(request);
	}
	
	/**
	 * This function is responsible for to end a tournament game.
	 * @param tour_id (string) Identification number of the tournament.
	 * @param game_id (string) Identification number of the game(in tournament) at close up. 
	 * @param score (integer) Contains the achieved score in current game session.
	 * @param level (integer) The level reached, or -1 to leave it out.
	 */
	public void endTournamentGame(String tour_id, String game_id, int score, int level)
	{
		// Both IDs are required. Either one null gives error 5006 and nothing is sent.
		if(game_id == null || tour_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		// The order is tour_id, game_id, score, then level unless it is -1.
		Vector vc = new Vector();
		vc.add("tour_id");
		vc.add(tour_id);
		vc.add("game_id");
		vc.add(game_id);
		
		vc.add("score");
		vc.add(Integer.toString(score));
		
		if(level != -1)
		{
			vc.add("level");
			vc.add(Integer.toString(level));
		}
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
		
		ApiRequest request = new ApiRequest(1206);
		request.setPath("api/spgame/end");
		request.setParameters(params);
		
		makeTransaction(request);
	}
	
	/**
	 * This function is responsible for the bringing of user's repertoire belongings
	 */
	public void getUserGameItems()
	{
		ApiRequest request = new ApiRequest(1207);
		request.setPath("api/spgame/getitems");
		
		makeTransaction(request);
	}
	
	/**
	 * This function is responsible for to use of an item in the repertoire.
	 * @param item_id (string) The ID of item to be used in the current game session
	 */
	public void useGameItem(String item_id)
	{
		// A null item_id gives error 5006 and nothing is sent.
		if(item_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		ApiRequest request = new ApiRequest(1208);
		
		String[] parameters = new String[2];
		parameters[0] = "item_id";
		parameters[1] = item_id;
		
		request.setPath("api/spgame/useitem");
		request.setParameters(parameters);
		
		makeTransaction(request);
	}
}
