/*
 * Receives turn-based game and login callbacks and passes each result to the MultiGameManager
 * singleton, which holds the match state. A status code of 0 marks success; other codes are only
 * logged, or ignored in some callbacks. A start-game response sets the local role by comparing the
 * owner's username with the current user. It then stores both players' names, images and the game
 * id, and sends the first message: READY_TO_PLAY_EVENT for the owner, SEND_ME_INFO for the guest.
 * Later move responses are routed by game state and then by the tag at the start of the payload.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.items.nativeitems.UserItem;
import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.TBGameMoveResponse;
import com.zenvovex.api.items.responseItems.TBNewGameResponse;
import com.zenvovex.api.listeners.AuthenticationListener;
import com.zenvovex.api.listeners.TBGameListener;
import com.zenvovex.api.operations.SKAuthentication;
import com.zenvovex.api.operations.SKTurnBasedGame;

public class MultiListener implements TBGameListener, AuthenticationListener {

	private static final String TAG = "MultiListener";

	@Override
	public void onWhileWaitingForAnOpponnentResponse( ) {
		Log.always("listener","------------- onWhileWaitingForAnOpponnentResponse ----------------");
		MultiGameManager.getInstance().doStartWaitingRoom();
	}

	@Override
	public void onGameMoveResponse(TBGameMoveResponse st) {
		Log.always("listener","------------- onGameMoveResponse ----------------");
		Log.always("listener","st.getStatusCode(): "+st.getStatusCode());
		// A non-zero status skips all dispatch and only logs the status message.
		if (st.getStatusCode()==0){
			st.getChat();
			int game_state = st.getGameState();
			st.getGameId();
			String payload = st.getPayload();
			// 51: won, 52: lost
			if (game_state==SKTurnBasedGame.GAME_WON_STATE) {
				MultiGameManager.getInstance().handleGameWon();
			} else if (game_state==SKTurnBasedGame.GAME_LOST_STATE) {
				MultiGameManager.getInstance().handleGameLost();
			} else {
				Log.always("listener","payload: "+payload);
				// SEND_ME_INFO and RECEIVED_STARTING_INFO must match the whole payload, ignoring
				// case, while the later tags only need to start it and pass the full string on.
				// For example, a payload beginning "MOVING" goes to doHandleMove unchanged. A null
				// or unknown payload is only logged.
				if (payload!=null && payload.equalsIgnoreCase(NetworkingInfo.SEND_ME_INFO)) {
					MultiGameManager.getInstance().startNewMultiplayerGame();
				} else if (payload!=null && payload.equalsIgnoreCase(NetworkingInfo.RECEIVED_STARTING_INFO)) {
					MultiGameManager.getInstance().startNewMultiplayerGameByHost();
				} else if (payload!=null && payload.startsWith(NetworkingInfo.SEND_STARTING_INFO)) {
					MultiGameManager.getInstance().doHandleStartMatchInfo(payload);
				} else if (payload!=null && payload.startsWith(NetworkingInfo.MOVING)) {
					MultiGameManager.getInstance().doHandleMove(payload);
				} else if (payload!=null && payload.startsWith(NetworkingInfo.READY_TO_CONTINUE)) {
					MultiGameManager.getInstance().doHandleReadyToContinue(payload);
				} else if (payload!=null && payload.startsWith(NetworkingInfo.OK_TO_CONTINUE)) {
					MultiGameManager.getInstance().doHandleOkToContinue();
				} else if (payload!=null && payload.startsWith(NetworkingInfo.EXITING_MATCH)) {
					// An exit payload is given to the same handler as a move, so doHandleMove
					// receives both kinds and must tell them apart by their prefix.
					MultiGameManager.getInstance().doHandleMove(payload);
				}
			}
		} else {
			Log.always("listener","st.getStatusMessage(): "+st.getStatusMessage());
		}
	}

	@Override
	public void onStartGameResponse(TBNewGameResponse st) {
		Log.always("listener","------------- onStartGameResponse ----------------");
		// A non-zero status here is dropped with no log and no call to the manager.
		if (st.getStatusCode()==0){
			UserItem ownerUserItem = st.getOwner();
			String ownerUsername = ownerUserItem.getUserName();
			Log.always("listener","ownerUsername: "+ownerUsername);
			// Whoever created the game is the owner; every other user who gets this response takes
			// the guest branch.
			if (SKAuthentication.isCurrentUser(ownerUsername)) {
				MultiGameManager.getInstance().setOwner(true);
				Log.always("listener","ownerUsername: "+ownerUsername+" isCurrentUser");
				int fee = st.getFee();
				Log.always("listener","fee: "+fee);
				int pot = st.getPot();
				Log.always("listener","pot: "+pot);
				UserItem guest = st.getGuest();
				UserItem owner = st.getOwner();
				Log.always("listener","owner: "+owner);
				String game_id = st.getGameId();
				Log.always("listener","game_id: "+game_id);
				int game_state = st.getGameState();
				Log.always("listener","game_state: "+game_state);
				// Both branches fill the images the same way. Only the player and opponent names
				// swap, depending on the role.
				BuddyInfo buddy = new BuddyInfo();
				buddy.setGuestFlagImg(guest.getCountryImgId());
				buddy.setGuestFullImg(guest.getFullImgId());
				buddy.setOwnerFlagImg(owner.getCountryImgId());
				buddy.setOwnerFullImg(owner.getFullImgId());
				MultiGameManager.getInstance().setBuddy(buddy);
				MultiGameManager.getInstance().setGame_id(game_id);
				MultiGameManager.getInstance().setOpponentUsername(guest.getUserName());
				MultiGameManager.getInstance().setPlayerName(owner.getUserName());
				// The owner announces it is ready, using the tag string as the payload and the
				// library's ready event type.
				MultiGameManager.getInstance().getTbg().makeGameMove(game_id, NetworkingInfo.READY_TO_PLAY_EVENT, SKTurnBasedGame.READY_TO_PLAY_EVENT, "READY_TO_PLAY_EVENT");
			} else {
				MultiGameManager.getInstance().setOwner(false);
				Log.always("listener","game's guest");
				int fee = st.getFee();
				Log.always("listener","fee: "+fee);
				int pot = st.getPot();
				Log.always("listener","pot: "+pot);
				UserItem guest = st.getGuest();
				UserItem owner = st.getOwner();
				String game_id = st.getGameId();
				Log.always("listener","game_id: "+game_id);
				int game_state = st.getGameState();
				Log.always("listener","game_state: "+game_state);
				BuddyInfo buddy = new BuddyInfo();
				buddy.setGuestFlagImg(guest.getCountryImgId());
				buddy.setGuestFullImg(guest.getFullImgId());
				buddy.setOwnerFlagImg(owner.getCountryImgId());
				buddy.setOwnerFullImg(owner.getFullImgId());
				MultiGameManager.getInstance().setBuddy(buddy);
				MultiGameManager.getInstance().setGame_id(game_id);
				MultiGameManager.getInstance().setOpponentUsername(owner.getUserName());
				MultiGameManager.getInstance().setPlayerName(guest.getUserName());
				// The guest shows its sync screen and then asks for the match info. A peer running
				// this listener gets SEND_ME_INFO in onGameMoveResponse and calls
				// startNewMultiplayerGame.
				MultiGameManager.getInstance().showSynchByGuest();
				MultiGameManager.getInstance().getTbg().makeGameMove(game_id, NetworkingInfo.SEND_ME_INFO, SKTurnBasedGame.MAKING_MOVE_EVENT, "");
			}
		}
	}

	@Override
	public void onGetGameItemsResponse(GetGameItemsResponse item) {
		Log.always("listener","------------- onGetGameItemsResponse ----------------");
		if (item.getStatusCode()==0) {
			item.getGameItemArray();
		}
	}

	@Override
	public void onErrorResponse(APIResponseItem statusItem) {
		Log.always("listener","------------- onErrorResponse ----------------");
		Log.always("listener","statusItem.getStatusCode(): "+statusItem.getStatusCode());
		Log.always("listener","statusItem.getStatusMessage(): "+statusItem.getStatusMessage());
		// Every error response reaches handleError, whatever its status code.
		MultiGameManager.getInstance().handleError();
	}

	@Override
	public void onResponse(APIResponseItem st, int transactionId) {
		Log.always("listener","------------- onResponse ----------------");
	}

	@Override
	public void onEndPracticeResponse(APIResponseItem statusItem) {
		Log.always("listener","------------- onEndPracticeResponse ----------------");
	}

	@Override
	public void onStartPracticeResponse(APIResponseItem statusItem) {
		Log.always("listener","------------- onStartPracticeResponse ----------------");
	}

	@Override
	public void onUseGameItemResponse(APIResponseItem statusItem) {
		Log.always("listener","------------- onUseGameItemResponse ----------------");
	}

	@Override
	public void onLoginResponse(APIResponseItem item) {
		Log.always("listener","------------- onLoginResponse ----------------");
		Log.always(TAG,"login done: "+item.getStatusCode());
		Log.always(TAG,"login done: "+item.getStatusMessage());
		// postLogin runs only after a successful login; a failed login is just logged.
		if (item.getStatusCode()==0) {
			MultiGameManager.getInstance().postLogin();
		}
	}

	@Override
	public void onLogoutResponse(APIResponseItem item) {
		Log.always("listener","------------- onLogoutResponse ----------------");
	}

}
