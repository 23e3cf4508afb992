/*
 * Keeps one player's scopa tally: name, hand, coin count, scope, settebello flag and the cards
 * they have taken. It also works out values from them, such as primiera, selection and the two
 * digits of the scope count.
 */
package com.dordavo.games.free.scopa;

import android.util.Log;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

public class Player {
	
	/**
	 * These are never given a value here, so they read as 0 until set.
	 */
	public static int GREAT_PLAYER;
	public static int PROFESSIONAL_PLAYER;
	public static int BEST_WINNER_11;
	public static int BEST_WINNER_21;
	public static int BEST_LOOSER;
	public static int MANIAC_PLAYER;
	public static int FIRST_WIN;
	public static int KING_OF_DENARA;
	public static int KING_OF_ACES;
	public static int KING_OF_SCOPA;
	public static int KING_OF_PREMIERA;
	public static int KING_OF_CARDS;
	
	String playerName;
	int denari;
	int scope;
	boolean settebello;
	Hand hand;
	ArrayList<Carta> cardTakenByPlayer;

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	
	public int getDenari() {
		return denari;
	}

	public void setDenari(int denari) {
		this.denari = denari;
	}
	
	public void addDenara() {
		this.denari++;
	}

	/**
	 * Sums the best primiera value of each of the four suits. A suit with no taken cards adds 0,
	 * and a card of any other suit is ignored. With no taken list, the result is 0.
	 */
	public int getPrimiera() {
		int retVal = 0;
		if (cardTakenByPlayer!=null){
			ArrayList<Carta> denara = new ArrayList<Carta>();
			ArrayList<Carta> spade = new ArrayList<Carta>();
			ArrayList<Carta> bastoni = new ArrayList<Carta>();
			ArrayList<Carta> coppe = new ArrayList<Carta>();
			// suits: 3 denara, 4 spade, 1 bastoni, 2 coppe
			for (int i = 0; i<cardTakenByPlayer.size(); i++){
				Carta app_c = cardTakenByPlayer.get(i);
				if (app_c.getSeme()==Carta.DENARA) denara.add(app_c);
				else if (app_c.getSeme()==Carta.SPADE) spade.add(app_c);
				else if (app_c.getSeme()==Carta.BASTONI) bastoni.add(app_c);
				else if (app_c.getSeme()==Carta.COPPE) coppe.add(app_c);
			}
			int d = getBestValueForPrimiera(denara);
			int s = getBestValueForPrimiera(spade);
			int b = getBestValueForPrimiera(bastoni);
			int c = getBestValueForPrimiera(coppe);
			retVal = d+s+b+c;
		}
		return retVal;
	}
	
	public boolean hasTaken() {
		boolean retVal = false;
		// False both when nothing was ever taken (null list) and when the list is empty.
		if (cardTakenByPlayer!=null && cardTakenByPlayer.size()>0){
			retVal = true;
		}
		return retVal;
	}
	
	private int getBestValueForPrimiera(ArrayList<Carta> carte){
		int retVal = 0;
		for (int i = 0; i<carte.size(); i++){
			Carta app_c = carte.get(i);
			if (app_c.getValueForPrimiera()>retVal) {
				retVal = app_c.getValueForPrimiera();
			}
		}
		return retVal;
	}
	
	public boolean isSettebello() {
		return settebello;
	}

	public void setSettebello(boolean settebello) {
		Log.v("Player",this.playerName+" set settebello");
		
		this.settebello = settebello;
	}
	
	/**
	 * Gives the tens digit for display. For example, 12 scope gives "1", and 7 gives "0".
	 */
	public String getFirstScopaNumber(){
		String retVal = "";
		if (scope>=10) {
			String _appScope = "" + this.scope;
			retVal = "" + _appScope.charAt(0);
		} else {
			retVal = "0";
		}
		return retVal;
	}
	
	/**
	 * Gives the units digit. For example, 12 gives "2" and 7 gives "7".
	 */
	public String getSecondScopaNumber(){
		String retVal = "";
		if (scope>=10) {
			String _appScope = "" + this.scope;
			retVal = "" + _appScope.charAt(1);
		} else {
			String _appScope = "" + this.scope;
			retVal = "" + _appScope.charAt(0);
		}
		return retVal;
	}

	public int getScope() {
		return scope;
	}

	public void setScope(int scope) {
		Log.v("Player",this.playerName+" set scopa");
		this.scope = scope;
	}
	
	public void addScopa() {
		Log.v("Player",this.playerName+" adding  scopa");
		this.scope++;
	}
	
	public Hand getHand() {
		return hand;
	}

	public void setHand(Hand hand) {
		this.hand = hand;
	}
	
	public boolean isSomethingSelected(){
		boolean retVal = false;
		if (hand!=null) {
			if ((hand.getCarta_1()!=null && hand.getCarta_1().isSelected()) ||
				(hand.getCarta_2()!=null && hand.getCarta_2().isSelected()) ||
				(hand.getCarta_3()!=null && hand.getCarta_3().isSelected())){
				retVal = true;
			}
		}
		return retVal;
	}
	
	public boolean hasCards(){
		boolean retVal = false;
		if (hand!=null) {
			if (hand.getCarta_1()!=null ||
				hand.getCarta_2()!=null ||
				hand.getCarta_3()!=null){
				retVal = true;
			}
		}
		return retVal;
	}
	
	/**
	 * Returns the number of the first selected card, checking slots 1 to 3 in order, or -1 if no
	 * hand or no selection.
	 */
	public int getSelectedCardNumber(){
		int retVal = -1; 
		if (hand!=null) {
			if (hand.getCarta_1()!=null && hand.getCarta_1().isSelected()){
				retVal = hand.getCarta_1().getNumero();
			} else if (hand.getCarta_2()!=null && hand.getCarta_2().isSelected()){
				retVal = hand.getCarta_2().getNumero();
			} else if (hand.getCarta_3()!=null && hand.getCarta_3().isSelected()){
				retVal = hand.getCarta_3().getNumero();
			}
		}
		return retVal;
	}

	public ArrayList<Carta> getCardTakenByPlayer() {
		return cardTakenByPlayer;
	}

	public void setCardTakenByPlayer(ArrayList<Carta> cardTakenByPlayer) {
		this.cardTakenByPlayer = cardTakenByPlayer;
	}
}
