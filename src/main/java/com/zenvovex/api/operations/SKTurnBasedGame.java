package com.zenvovex.api.operations;

import android.content.Context;
import android.widget.Toast;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.TBGameListener;

import java.util.Vector;

import unnamed.TransactionSender;
import unnamed.WebDialog;
import unnamed.LoadingIndicator;
import unnamed.SessionConfig;
import unnamed.ListenerHolder;
import unnamed.ApiRequest;
import unnamed.ApiManager;
import unnamed.RequestParams;

/**  This class handles turn based game associated operations used with the API. All turn based game data
 *  connected to transmit and receive are resolved with this class. 
 *  Return data in returned messages fired as events are retrieved from the listener.
 *
 */
public class SKTurnBasedGame extends TransactionSender
{
	
	/**
	 * Event codes sent as game_event by makeGameMove.
	 */
	public static final int READY_TO_PLAY_EVENT 			= 1;
	public static final int MAKING_MOVE_EVENT				= 3;
	public static final int GAME_STARTED_STATE 				= 5;
	public static final int CLAIM_WIN_EVENT	 				= 4;
	public static final int CLAIM_LOSE_EVENT 				= 5;
	public static final int CLAIM_GAME_TIE_EVENT			= 7;
	public static final int QUIT_GAME_EVENT 				= 6;
	public static final int STILL_HERE_EVENT				= 9;
	
	//game states
	public static final int ARE_YOU_HERE_STATE 				= 50;
	public static final int GAME_WON_STATE 					= 51;
	public static final int GAME_LOST_STATE 				= 52;
	public static final int GAME_TIED_STATE 				= 53;
	
	/**
	 * The constructor of this class
	 * @param context Context in which this objects are used.
	 * @param listener TurnBased game callback interface 
	 */
	public SKTurnBasedGame(Context context, TBGameListener listener)
	{
		super(context, listener);
		
		this.listener = listener;

		// Takes over the shared ListenerHolder slot from any object built earlier.
		ListenerHolder.getInstance().setListener(listener);
	}
	
	/**
	 * This method is responsible for the beginning of a practice game. 
	 */
	public void startPractice()
	{
		ApiRequest request = new ApiRequest(1102);
		request.setPath("api/tbgame/practicestart");
		
		makeTransaction(request);
	}
	
	/**
	 * This method is responsible for finishing game practice.
	 * @param outcome (Integer) the outcome of the practice game.
	 */
	public void endPractice(int outcome)
	{
		Vector vc = new Vector();
		vc.add("outcome");
		vc.add(Integer.toString(outcome));
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
		
		ApiRequest request = new ApiRequest(1103);
		request.setPath("api/tbgame/practiceend");
		request.setParameters(params);
		
		makeTransaction(request);
	}
	
	/**
	 * This method is responsible for the bringing of user's repertoire belongings
	 */
	public void getUserGameItems()
	{
		ApiRequest request = new ApiRequest(1109);
		request.setPath("api/tbgame/getitems");
		
		makeTransaction(request);
	}
	
	/**
	 * This method is used to make a move in a turn based game.
	 * @param game_id The ID of desired game
	 * @param gameData payload data. Data contains the moves and information sent from one user to another.
	 * @param eventCode event type parameter can be; 
	 *  READY_TO_PLAY_EVENT 			= 1;
	 *	MAKING_MOVE_EVENT				= 3;
	 *	GAME_STARTED_STATE 				= 5;
	 *  CLAIM_WIN_EVENT	 				= 4;
	 *	CLAIM_LOSE_EVENT 				= 5;
	 *	CLAIM_GAME_TIE_EVENT			= 7;
	 *	QUIT_GAME_EVENT 				= 6;
	 *	STILL_HERE_EVENT				= 9;
	 * @param chat user chat between a user and another.
	 */
	public void makeGameMove(String game_id, String gameData, int eventCode, String chat)
	{
		// game_id and game_event are always sent. payload and chat are added only when non-null.
		Vector vc = new Vector();
		vc.add("game_id");
		vc.add(game_id);
		
		vc.add("game_event");
		vc.add(Integer.toString(eventCode));
		
		if(gameData != null)
		{
			vc.add("payload");
			vc.add(gameData);
		}
		
		if(chat != null)
		{
			vc.add("chat");
			vc.add(chat);
		}
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
		
		ApiRequest request = new ApiRequest(1108);
		request.setPath("api/tbgame/move");
		request.setParameters(params);
		// Move requests are marked cancelable.
		request.setCancelable(true);
		
		// A quit event takes its own path. Every other event is sent directly.
		if(eventCode == SKTurnBasedGame.QUIT_GAME_EVENT)
		{
			// Every quit sets the debug flag, before the deferred state is checked.
			ApiManager.debugMode = true;
			// While ApiManager is deferred, a quit only clears that flag and sends no request.
			if(ApiManager.getInstance().isDeferred())
			{
				ApiManager.getInstance().setDeferred(false);
			}
			else 
			{
				// On the quit path a null game_id gives error 5006 and nothing is sent.
				if(game_id == null)
				{
					if(listener != null)
						listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
				}
				else
				{
					makeTransaction(request);
				}
			}
		}
		else
		{
			makeTransaction(request);
		}
	}
	
	/**
	 * This method is responsible for to use of an item in the repertoire during practice game.
	 * @param item_id The ID of item to be used in the current game session
	 */
	public void useGameItem(String item_id)
	{
		if(item_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		ApiRequest request = new ApiRequest(1110);
		
		String[] parameters = new String[2];
		parameters[0] = "item_id";
		parameters[1] = item_id;
		
		request.setPath("api/tbgame/useitem");
		request.setParameters(parameters);
		
		makeTransaction(request);
	}
	
	/**
	 * This method is responsible for starting new game in your account.
	 */
	public void openNewGame()
	{
		// Any exception here is swallowed, so a failure reaches no listener.
		try {
			// Puts this object's listener back in the shared slot, since another object may have
			// replaced it after construction.
			ListenerHolder.getInstance().setListener(listener);
			WebDialog webDialog = new WebDialog(context, ApiManager.getBaseUrl() + "WEBVIEW/tbgame/choosefee", null, null, null, null);
			// When logged in the dialog loads at once if the network is up. Otherwise it is
			// handed to ApiManager.
			if(SessionConfig.getInstance().isLoggedIn())
			{
				if (ApiManager.isNetworkAvailable(context))
				{
					webDialog.loadUrl();
					LoadingIndicator.getInstance().showLoading(context, "", "please wait...");
				}
				else
				{
					// With no network the user sees a toast and the listener gets no callback.
					Toast.makeText(context, "Failed to connect to network!", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				// The dialog goes to ApiManager.sendRequest under key 0 and is not loaded here.
				RequestParams params = new RequestParams();
				params.put(0, webDialog);
				ApiManager.getInstance();
				ApiManager.sendRequest(context, params);
			}
		} catch (Exception e) {
			
		}
	}

}
