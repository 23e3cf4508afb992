/*
 * Records what was played in the last hand: for each of the two sides, the played card, a list of
 * card lists from the table, and the side's name. Fields are package-private and have plain
 * getters and setters.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

public class LastHandCards {

	ArrayList<ArrayList<Carta>> tableCardsPlayer ;
	ArrayList<ArrayList<Carta>> tableCardsAnd ;
	Carta playerCard;
	Carta andCard;
	String playerName;
	String andName;
	
	public ArrayList<ArrayList<Carta>> getTableCardsPlayer() {
		return tableCardsPlayer;
	}
	public void setTableCardsPlayer(ArrayList<ArrayList<Carta>> tableCardsPlayer) {
		this.tableCardsPlayer = tableCardsPlayer;
	}
	public ArrayList<ArrayList<Carta>> getTableCardsAnd() {
		return tableCardsAnd;
	}
	public void setTableCardsAnd(ArrayList<ArrayList<Carta>> tableCardsAnd) {
		this.tableCardsAnd = tableCardsAnd;
	}
	public Carta getPlayerCard() {
		return playerCard;
	}
	public void setPlayerCard(Carta playerCard) {
		this.playerCard = playerCard;
	}
	public Carta getAndCard() {
		return andCard;
	}
	public void setAndCard(Carta andCard) {
		this.andCard = andCard;
	}
	public String getPlayerName() {
		return playerName;
	}
	public void setPlayerName(String playerName) {
		this.playerName = playerName;
	}
	public String getAndName() {
		return andName;
	}
	public void setAndName(String andName) {
		this.andName = andName;
	}
	
	/**
	 * Reports empty only when all four card fields are null. The two names are not checked, so an
	 * object with only names set still counts as empty.
	 */
	public boolean isEmpty () {
		boolean retval = true;
		if (tableCardsPlayer!=null)
			retval = false;
		if (tableCardsAnd!=null)
			retval = false;
		if (playerCard!=null)
			retval = false;
		if (andCard!=null)
			retval = false;
		
		return retval;
	}
}
