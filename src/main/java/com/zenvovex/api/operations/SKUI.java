package com.zenvovex.api.operations;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SKListener;
import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import unnamed.TransactionSender;
import unnamed.SessionConfig;
import unnamed.ListenerHolder;
import unnamed.ApiManager;
import unnamed.RequestParams;

/**
 This class handles user interface operations used with the API. All third party interactions from a target display 
 to be used in the application makes use of this class.
 *
 */
public class SKUI extends TransactionSender
{
	/**
	 * Screen codes for showScreen. Code 4 is unassigned. MORE_GAMES and INBOX have no case in
	 * setURL, so showScreen rejects them.
	 */
	public static final int MAIN_MENU 					= 0;
	public static final int BUDDY_LIST 					= 1;
	public static final int PROFILE 					= 2;
	public static final int STORE 						= 3;
	public static final int MORE_GAMES 					= 5;
	public static final int COINS 						= 6;
	public static final int TURN_BASED_GAMES_LOBBY 		= 7;
	public static final int TOURNAMENTS 				= 8;
	public static final int INBOX 						= 9;
	public static final int ACHIEVEMENTS 				= 10;
	public static final int TURN_BASED_GAMES_CREATE_NEW_GAME = 11;
	public static final int TURN_BASED_HALL_OF_FAME = 12;
	public static final int SINGLE_PLAYER_HALL_OF_FAME = 13;
	
	public SKUI(Context context, SKListener listener) 
	{
		super(context, listener);
		
		// Takes over the shared ListenerHolder slot, so errors from showScreen go to whichever
		// listener was stored last.
		ListenerHolder.getInstance().setListener(listener);
	}

	/**  
	 * Use it to start UI windows
	 * @param display_type The display type of desired window
	 * Definition of display constants are here
	 * Main Menu	: 0
	 * Buddy List : 1
	 * Profile : 2
	 * Store : 3
	 * More Games : 5
	 * Coins : 6
	 * Turn Based Games Lobby : 7
	 * Tournaments : 8
	 * Inbox : 9
	 * Achievements : 10
	 * Turn Based Games Create New Game : 11
	 */
	public void showScreen(int display_type)
	{
		try{
			// setURL also writes SKUIView.homeUrl, so it runs before the intent is built. The
			// intent itself carries no URL.
			if(setURL(display_type) == null)
			{
				// An unsupported screen code gives error 5006 through the shared listener, not
				// this object's field.
				if(ListenerHolder.getInstance().getListener() != null){
					ListenerHolder.getInstance().getListener().onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
				}
				
			}else
			{
				Intent intent = new Intent(context,SKUIView.class);
				// When logged in the screen opens at once if the network is up. Otherwise the
				// intent is handed to ApiManager under key 0.
				if(SessionConfig.getInstance().isLoggedIn())
				{
					if (ApiManager.isNetworkAvailable(context))
					{
						context.startActivity(intent);
					}
					else
					{
						// With no network only a toast is shown, and no listener callback is made.
						Toast.makeText(context, "Failed to connect to network!", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					RequestParams params = new RequestParams();
					params.put(0, intent);
					ApiManager.getInstance();
					ApiManager.sendRequest(context, params);
				}
			}
		}catch(Exception e){
			// As in ApiManager.sendRequest, the shared listener gets error 5007.
			e.printStackTrace();
			if(ListenerHolder.getInstance().getListener() != null){
				ListenerHolder.getInstance().getListener().onErrorResponse(new APIResponseItem(5007, "Error 5007"));
			}
		}
	}

		// Stores the URL of the given screen in SKUIView.homeUrl; returns null for an unsupported screen
		private String setURL(int display)
		{
			boolean unsupported = false;
			switch(display)
			{
			case MAIN_MENU:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/screens/main";
				break;
			case BUDDY_LIST:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/buddies/get";
				break;
			case PROFILE:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/profile/get";
				break;
			case STORE:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/catalog/show";
				break;
			case COINS:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/coins/show";
				break;
			case TURN_BASED_GAMES_LOBBY:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/tbgame/lobby";
				break;
			case TOURNAMENTS:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "webview/spgame/lobby";
				break;
				
			case ACHIEVEMENTS:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/achievement/get";
				break;
			case TURN_BASED_GAMES_CREATE_NEW_GAME:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/tbgame/choosefee";
				break;
				
			case TURN_BASED_HALL_OF_FAME:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/tbgame/leaderboard";
				break;
			case SINGLE_PLAYER_HALL_OF_FAME:
				SKUIView.homeUrl = ApiManager.getBaseUrl() + "WEBVIEW/spgame/leaderboard";
				break;
			// Any code without a case leaves homeUrl as it was and returns null.
			default:unsupported = true;
				break;
			}
			if(unsupported)
				return null;
			else
				return SKUIView.homeUrl;
		}

}
