/*
 * Keeps one shared object that holds the turn-based session state and the most recently registered
 * activity, and routes events between them. The state covers the authentication and game handles,
 * the game id, both player names and the buddy info. Outgoing traffic always goes through
 * makeGameMove on the game handle. The host builds and sends the starting configuration in
 * startNewMultiplayerGame, the guest parses it in doHandleStartMatchInfo, and later moves go out
 * through sendMove and come back through doHandleMove. Each forwarding method checks the concrete
 * type of the stored activity and does nothing when it matches none of the expected screens, so
 * every activity must call setMenuContext before callbacks arrive.
 */
package com.dordavo.games.free.scopa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.dordavo.common.networking.games.NetObject;
import com.dordavo.common.networking.games.NetworkingUtilities;
import com.zenvovex.api.operations.SKAuthentication;
import com.zenvovex.api.operations.SKTurnBasedGame;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The MultiGameManager is a bridge to use zenvovex callbacks, since they must be sent to the activity 
 * that requested the operation. This way the activity can call functions of the manager without worrying too much and
 * the manager, in turn, notifies the Context (the most recent activity) when necessary   
 */
public class MultiGameManager 
{
	private static final String TAG = "MultiGameManager";
	
	/**
	 * Created lazily by getInstance; the constructor is public, so an instance made with new does
	 * not share this state.
	 */
	private static MultiGameManager instance = null;
	
	private SKAuthentication auth;
	
	private SKTurnBasedGame tbg;
	
	private String game_id;
	
	private BuddyInfo buddy;
	
	boolean isOwner;
	
	public boolean isOwner() {
		return isOwner;
	}

	public void setOwner(boolean o) {
		this.isOwner = o;
	}
	
	private String opponentUsername;

	private String playerName;
	
	public BuddyInfo getBuddy() {
		return buddy;
	}

	public void setBuddy(BuddyInfo buddy) {
		this.buddy = buddy;
	}
		
	/**
	 * Creates the shared instance on the first call and returns that same instance on later calls.
	 */
	public static MultiGameManager getInstance(){
		if(instance==null){
			instance = new MultiGameManager();
		}
		
		return instance;
	}
	
	/**
	 * Holds only the last activity passed to setMenuContext, so earlier screens stop receiving
	 * callbacks; methods that start intents from it need it to be non-null.
	 */
	private Context menuContext;
	
	public MultiGameManager(){
		
	}
	

	public Context getMenuContext() {
		return menuContext;
	}

	public void setMenuContext(Context menucontext) {
		this.menuContext = menucontext;
	}

	public void setTbg(SKTurnBasedGame tbg) {
		this.tbg = tbg;
	}
	
	public SKTurnBasedGame getTbg() {
		return tbg;
	}

	public SKAuthentication getAuth() {
		return auth;
	}

	public void setAuth(SKAuthentication auth) {
		this.auth = auth;
	}

	/**
	 * Requires setTbg to have been called first, since a null tbg here throws a
	 * NullPointerException.
	 */
	public void createNewGame() {
		tbg.openNewGame();
	}
	
	public String getGame_id() {
		return game_id;
	}

	public void setGame_id(String s) {
		this.game_id = s;
	}
	
	public String getOpponentUsername() {
		return opponentUsername;
	}

	public void setOpponentUsername(String opp) {
		this.opponentUsername = opp;
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String p) {
		this.playerName = p;
	}

	public void displayImages() {
		if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).displayImages(buddy);
		}
	}

	/**
	 * Chooses the step after login from the screen type: the profile and score screens open the
	 * zenvovex page, the multiplayer menu starts a new game, and any other screen ignores the
	 * login.
	 */
	public void postLogin() {
		if(menuContext instanceof MenuOnlineProfile){
			((MenuOnlineProfile)menuContext).openZenvovexPage();
		}else if(menuContext instanceof MenuMultiOnMain){
			((MenuMultiOnMain)menuContext).goNewGame();
		}else if(menuContext instanceof PunteggioOnline){
			((PunteggioOnline)menuContext).openZenvovexPage();
		}		
	}
	
	public void logout(){
		if(auth!=null){
			auth.logout();	
		}
	}

	/**
	 * Opens TreCarte; startNewMultiplayerGame acts on its screen only when menuContext is a
	 * TreCarte.
	 */
	public void doStartWaitingRoom() 
	{
		Intent intent = new Intent(menuContext,TreCarte.class);
		menuContext.startActivity(intent);			
	}

	/**
	 * Keeps the host's launch extras while it waits in the synch state, until
	 * startNewMultiplayerGameByHost uses them; it starts empty, so an earlier launch would carry
	 * no extras.
	 */
	private Bundle bundle = new Bundle();
	
	/**
	 * Host side of the match start: picks the dealer, builds and shuffles the deck, sends the
	 * configuration to the opponent, then either opens the game at once or waits for the guest.
	 */
	public void startNewMultiplayerGame() 
	{
		Log.always(TAG, "ABOUT TO START NEW ONLINE GAME");
					
        int GAME_TYPE = GameInfo.SCOPA;
        
        PreferenceManager.setDefaultValues(menuContext, R.xml.preferences_scopa, false);

		PreferenceManager.getDefaultSharedPreferences(menuContext);  
		
        int GAME_POINT_LIMIT = 11;
        boolean napoli = false;
        
		// Shuffling [0,1] always hands the two sides opposite values: after [1,0], MY_DEALER_OWNER
		// is 1 and stays local, while DEALER_OWNER 0 is sent to the opponent.
		ArrayList<Integer> dealerOwners = new ArrayList<Integer>();
		dealerOwners.add(0);
		dealerOwners.add(1);
		Collections.shuffle(dealerOwners);
		int MY_DEALER_OWNER = dealerOwners.get(0);
		int DEALER_OWNER = dealerOwners.get(1);
		Log.v(TAG, "new DEALER_OWNER: " + DEALER_OWNER);
		Log.v(TAG, "new MY_DEALER_OWNER: " + MY_DEALER_OWNER);

		
		// Builds the 40-card deck with numbers 1 to 10 in each of the four suits, in suit order,
		// before shuffling.
		ArrayList<Carta> carte = new ArrayList<Carta>();
		for(int i=1;i<=10;i++){
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.BASTONI);
			carte.add(carta);
		}
		for(int i=1;i<=10;i++){
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.COPPE);
			carte.add(carta);
		}
		for(int i=1;i<=10;i++){
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.DENARA);
			carte.add(carta);
		}
		for(int i=1;i<=10;i++){
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.SPADE);
			carte.add(carta);
		}
		Collections.shuffle(carte);
		Collections.shuffle(carte);
		
		boolean validweakness = false; 
				
		// reshuffle while three or more kings (numero 10) sit at positions 6-9
		while(!validweakness){
		
			Log.always(TAG, "EVALUATING CARDS...");
			// Example: numbers 10, 3, 10, 10 at positions 6 to 9 give re 3 and another shuffle,
			// while 10, 3, 10, 5 give re 2 and end the loop.
			int re = 0; 

			if(carte.get(6)!=null)
				if(carte.get(6).getNumero()==10)
					re++;
			if(carte.get(7)!=null)
				if(carte.get(7).getNumero()==10)
					re++;
			if(carte.get(8)!=null)
				if(carte.get(8).getNumero()==10)
					re++;
			if(carte.get(9)!=null)
				if(carte.get(9).getNumero()==10)
					re++;

			Log.always(TAG, "EVALUATING CARDS...re: " + re);
			
			if(re<3){
				Log.always(TAG, "EVALUATING CARDS...re break " + re);
				validweakness = true;
			}else{
				Log.always(TAG, "EVALUATING FAKE ...shuffling");
				Collections.shuffle(carte);
				Collections.shuffle(carte);
				continue;
			}
			
		}
			
		// The static field receives the same card order that goes into the CARDS field, so both
		// sides play from an identical deck.
		ScopaOnline.carte = carte;
		
		// Fields are joined with ';' and written as KEY-value in a fixed order: tag, dealer, point
		// limit, napoli, cards, name, game type. doHandleStartMatchInfo reads them back by index 1
		// to 6, so that order must not change.
		StringBuffer matchConf = new StringBuffer();
		matchConf.append(NetworkingInfo.SEND_STARTING_INFO);
	    matchConf.append(";");
	    matchConf.append("DEALER_OWNER-" + DEALER_OWNER);
	    matchConf.append(";");
	    matchConf.append("GAME_POINT_LIMIT-" + GAME_POINT_LIMIT);
	    matchConf.append(";");
	    matchConf.append("NAPOLI-" + napoli);
	    matchConf.append(";");
	    StringBuffer cards = new StringBuffer();
	    // The counter adds ':' only between cards, so 40 cards give 39 separators.
	    int counter=0;
	    for(Carta card:carte){
			if(counter>0)
				cards.append(":");
	    	cards.append(card.getCarta());
	    	counter++;
	    }
	    matchConf.append("CARDS-" + cards);
	    matchConf.append(";");
	    // Sends the local playerName, because the receiver shows the sender as its opponent.
	    matchConf.append("OPPONENT_NAME-" + playerName);
	    matchConf.append(";");
	    matchConf.append("GAME_TYPE-" + GAME_TYPE);
	    matchConf.append(";");
		
		Bundle extras = new Bundle();
		extras.putInt("DEALER", MY_DEALER_OWNER);
		extras.putInt("GAME_TYPE", GAME_TYPE);
		extras.putInt("GAME_POINT_LIMIT", GAME_POINT_LIMIT);
		extras.putBoolean("NAPOLI", napoli);
		
		// When both names match ignoring case, '*' is appended to the opponent's name, so "abc"
		// against "ABC" shows "ABC*".
		if(playerName!=null && opponentUsername!=null)
			if(playerName.equalsIgnoreCase(opponentUsername))
				opponentUsername += "*";
		
		extras.putString("OPPONENT_NAME", opponentUsername);
		extras.putBoolean("IS_SERVER", true);
		extras.putBoolean("IS_CLIENT", false);		
		
		// Sent before the branch below, so the opponent gets the configuration whether the host
		// starts now or waits.
		tbg.makeGameMove(game_id, matchConf.toString(), SKTurnBasedGame.MAKING_MOVE_EVENT, "ciao ciao chat");
		
		
		// When the local value is 1, the host opens ScopaOnline and finishes TreCarte at once;
		// otherwise it shows the synch indicator and stores the extras in bundle. Both branches
		// act only when the current screen is TreCarte.
		if(MY_DEALER_OWNER==1){
			Log.always(TAG, "MUOVE LUIIIIIIIIIIIIIIIIIIIIIII");
			if(menuContext instanceof TreCarte){
				Intent intent = new Intent(menuContext,ScopaOnline.class);
				intent.putExtras(extras);
				
				Log.always(TAG, "sending payload: --");
				Log.always(TAG, "sending chat: " + matchConf.toString());
				Log.always(TAG, "sending event: SKTurnBasedGame.READY_TO_PLAY_EVENT");
				Log.always(TAG, "sending game_id: " + game_id);
	
				menuContext.startActivity(intent);	
				
				((TreCarte)menuContext).doFinish();
			}
		}else{
			if(menuContext instanceof TreCarte){
				((TreCarte)menuContext).showSynch();
				Log.always(TAG, "MUOVE IOOOOO QUINDI ASPETTO");
				
				this.bundle = extras;
			}
		}		
	}
	
	/**
	 * Finishes the waiting branch of startNewMultiplayerGame: hides the synch indicator, opens
	 * ScopaOnline with the stored extras and finishes TreCarte, but only when TreCarte is the
	 * current screen.
	 */
	public void startNewMultiplayerGameByHost(){
		if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).stopShowingSynch();
			
			Intent intent = new Intent(menuContext,ScopaOnline.class);
			intent.putExtras(bundle);
			menuContext.startActivity(intent);	
			
			((TreCarte)menuContext).doFinish();
		}
	}
	
	/**
	 * Guest side of the match start. Each field falls back to a default when it is missing or
	 * malformed: dealer 0, point limit 21 (the host sends 11), napoli false, name "Android" and
	 * game type SCOPA. A null message does nothing.
	 */
	public void doHandleStartMatchInfo(String mess) 
	{
		Log.always(TAG, "RECEIVING GAME INFO");
		Log.always(TAG, "mess: " + mess);
		if(mess!=null){
				
			String[] match_conf = mess.split(";");
			
			Log.always(TAG, "*******MATCH CONF*******");
			for(String s:match_conf)
				Log.always(TAG, s);
			Log.always(TAG, "*******MATCH CONF*******");
			
			Bundle extras = new Bundle();
			
			int appD = 0;
			try{		
				// Example: "DEALER_OWNER-1" split on '-' gives "1" at index 1; any further '-' in
				// a value cuts off the text after it.
				appD = Integer.parseInt(match_conf[1].split("-")[1]);
			}catch(Exception e){
				e.printStackTrace();
			}
			extras.putInt("DEALER", appD);		
			
			int appGPL = 21;
			try{	
				appGPL = Integer.parseInt(match_conf[2].split("-")[1]); 
			}catch(Exception e){
				e.printStackTrace();
			}
			extras.putInt("GAME_POINT_LIMIT", appGPL);
			
			boolean napoli = false;
			try{
				napoli = Boolean.parseBoolean(match_conf[3].split("-")[1]); 
			}catch(Exception e){
				e.printStackTrace();
			}
			extras.putBoolean("NAPOLI", napoli);		
								
			ArrayList<Carta> nuoveCarte = new ArrayList<Carta>(); 
			// Any failure here is swallowed without a trace, and the cards parsed before it stay
			// in the list stored in ScopaOnline.carte.
			try{
				String newC = match_conf[4].split("-")[1]; 
				String[] newCs = newC.split(":");
				for(String s:newCs){
					Carta carta = Carta.getCardByString(s);
					nuoveCarte.add(carta);
					Log.always(TAG, "adding card: " + carta.getCarta() + "" + " ... (" + s + ")");
				}
			}catch(Exception e){
			}
			ScopaOnline.carte = nuoveCarte;
			
			String OPPONENT_NAME = "Android";
			try{
				OPPONENT_NAME = match_conf[5].split("-")[1];
			}catch(Exception e){
				e.printStackTrace();
			}
			
			if(playerName!=null && OPPONENT_NAME!=null)
				if(playerName.equalsIgnoreCase(OPPONENT_NAME))
					OPPONENT_NAME += "*";
			
			extras.putString("OPPONENT_NAME", OPPONENT_NAME);	
				
			int GAME_TYPE = GameInfo.SCOPA;
				try{
					GAME_TYPE = Integer.parseInt(match_conf[6].split("-")[1]); 
				}catch(Exception e){
					e.printStackTrace();
				}
			Log.always(TAG, "GAME_TYPE: " + GAME_TYPE);
			extras.putInt("GAME_TYPE", GAME_TYPE);
			
			extras.putBoolean("IS_SERVER", false);
			extras.putBoolean("IS_CLIENT", true);	
			
			// The guest receives 1 exactly when the host's own value is 0, which is the case where
			// the host waits in the synch state, so only then is the acknowledgement sent.
			if(appD==1)
				tbg.makeGameMove(game_id, NetworkingInfo.RECEIVED_STARTING_INFO, SKTurnBasedGame.MAKING_MOVE_EVENT, "ciao ciao chat");	
			
			if(menuContext instanceof MenuMultiOnMain){
				((MenuMultiOnMain)menuContext).stopShowingSynch();
			}
			
			// Unlike the host, the guest opens ScopaOnline from whatever screen is current, so
			// menuContext must be non-null.
			Intent intent = new Intent(menuContext,ScopaOnline.class);
			intent.putExtras(extras);
			menuContext.startActivity(intent);
		}
	}

	public void showSynchByGuest() {
		if(menuContext instanceof MenuMultiOnMain){
			((MenuMultiOnMain)menuContext).showSynch();	
		}
	}
	
	/**
	 * Forwards the result only to the game screen or the score screen; any other screen drops it.
	 */
	public void handleGameWon() {
		if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).handleGameWon();
		}else if(menuContext instanceof PunteggioOnline){
			((PunteggioOnline)menuContext).handleGameWon();
		}
	}

	public void handleGameLost() {
		if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).handleGameLost();
		}else if(menuContext instanceof PunteggioOnline){
			((PunteggioOnline)menuContext).handleGameLost();
		}
	}

	/**
	 * Control events are skipped silently while tbg is null.
	 */
	public void doSendOkToContinue() {
		if(tbg!=null){
			tbg.makeGameMove(game_id, NetworkingInfo.OK_TO_CONTINUE, SKTurnBasedGame.MAKING_MOVE_EVENT, "ciao ciao chat");
		}
	}
	
	public void doQuitGame() {
		if(tbg!=null){
			// The quit and claim events send an empty payload, so the event type alone carries the
			// meaning.
			tbg.makeGameMove(game_id, "", SKTurnBasedGame.QUIT_GAME_EVENT, "");
		}
	}

	public void doClaimWin() {
		if(tbg!=null){
			tbg.makeGameMove(game_id, "", SKTurnBasedGame.CLAIM_WIN_EVENT, "");
		}
	}

	public void doClaimLose() {
		if(tbg!=null){
			tbg.makeGameMove(game_id, "", SKTurnBasedGame.CLAIM_LOSE_EVENT, "");
		}
	}
	
	public void doHandleMove(String mess) {
		Log.always(TAG, "RECEIVING GAME MOVE");
		Log.always(TAG, "mess: " + mess);
		if(mess!=null){
			// Deserializes the payload and passes it to whichever of the two game screens is
			// current. Exceptions from the handler are printed, not rethrown, so a bad message
			// does not end the callback.
			NetObject netObj = NetworkingUtilities.deserializeNetObjectFromString(mess);

			try {
				if(menuContext instanceof PunteggioOnline){
					((PunteggioOnline)menuContext).handleIncomingMessage(netObj);
				}else if(menuContext instanceof ScopaOnline){
					((ScopaOnline)menuContext).handleIncomingMessage(netObj);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Forwards only to the score screen. With any other screen the cast fails, and the exception
	 * is caught and printed.
	 */
	public void doHandleReadyToContinue(String mess) {
		Log.always(TAG, "RECEIVING GAME MOVE");
		Log.always(TAG, "mess: " + mess);
		if(mess!=null){
			NetObject netObj = NetworkingUtilities.deserializeNetObjectFromString(mess);

			try {
				((PunteggioOnline)menuContext).handleIncomingMessage(netObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Resumes play on the score screen. A different current screen makes the cast fail, and that
	 * exception is printed.
	 */
	public void doHandleOkToContinue() {
		Log.always(TAG, "RECEIVING doHandleOkToContinue");
		try {
			((PunteggioOnline)menuContext).continueGame();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void doHandleExitingMatch() {
		Log.always(TAG, "RECEIVING doHandleOkToContinue");
		// Builds a local NetObject flagged as exiting instead of parsing a payload, so the screens
		// handle an exit through the same handleIncomingMessage path as moves.
		NetObject netObj = new NetObject();
		netObj.setExitingMatch(true);
		try {
			if(menuContext instanceof PunteggioOnline){
				((PunteggioOnline)menuContext).handleIncomingMessage(netObj);
			}else if(menuContext instanceof ScopaOnline){
				((ScopaOnline)menuContext).handleIncomingMessage(netObj);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendMove(String move) {
		if(tbg!=null){
			// The move string is sent as given, already serialized by the caller, with empty chat
			// text.
			tbg.makeGameMove(game_id, move, SKTurnBasedGame.MAKING_MOVE_EVENT, "");
		}
	}
	
	/**
	 * This and the next four banner methods forward only to ScopaHome, ScopaOnline or TreCarte;
	 * any other screen ignores the call.
	 */
	public void setBannerImage(byte[] bannerImage) 
	{
		if(menuContext instanceof ScopaHome){
			((ScopaHome)menuContext).setBanner(bannerImage);	
		}else if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).setBanner(bannerImage);	
		}else if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).setBanner(bannerImage);	
		}
	}
	
	public void setBannerId( String adid ) 
	{
		if(menuContext instanceof ScopaHome){
			((ScopaHome)menuContext).setAdId(adid);	
		}else if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).setAdId(adid);	
		}else if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).setAdId(adid);	
		}
	}
	
	public void setBannerUrl( String adurl ) 
	{
		if(menuContext instanceof ScopaHome){
			((ScopaHome)menuContext).setAdurl(adurl);	
		}else if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).setAdurl(adurl);	
		}else if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).setAdurl(adurl);	
		}
	}

	public void setBannerClickable() 
	{
		if(menuContext instanceof ScopaHome){
			((ScopaHome)menuContext).setAdClickable();	
		}else if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).setAdClickable();	
		}else if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).setAdClickable();	
		}
	}
	
	public void setBannerOnFront() 
	{
		if(menuContext instanceof ScopaHome){
			((ScopaHome)menuContext).setAdOnFront();	
		}else if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).setAdOnFront();	
		}else if(menuContext instanceof TreCarte){
			((TreCarte)menuContext).setAdOnFront();	
		}
	}

	/**
	 * Only the game screen and the score screen receive the error; any other screen ignores it.
	 */
	public void handleError() {
		if(menuContext instanceof ScopaOnline){
			((ScopaOnline)menuContext).handleError();
		}else if(menuContext instanceof PunteggioOnline){
			((PunteggioOnline)menuContext).handleError();
		}
	}
	
}
