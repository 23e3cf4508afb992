/*
 * Serializable record of one move: the card played and the table cards it took, which
 * NetworkingUtilities encodes as the OPPONENT_CARD and CARDS string sections.
 */
package com.dordavo.common.networking.games;

import java.io.Serializable;
import java.util.ArrayList;

public class CPUCapture implements Serializable{
	
	private static final long serialVersionUID = 3261043255490477983L;
	
	Carta cpuCard;
	ArrayList<Carta> tableCards;
	
	public Carta getCpuCard() {
		return cpuCard;
	}
	public void setCpuCard(Carta cpuCard) {
		this.cpuCard = cpuCard;
	}	
	public ArrayList<Carta> getTableCards() {
		return tableCards;
	}
	public void setTableCards(ArrayList tableCards) {
		this.tableCards = tableCards;
	}
	public void addTableCard(Carta _card) {
		if(tableCards==null) {
			tableCards = new ArrayList<Carta>();
		}
		tableCards.add(_card);
	}
	/**
	 * Sets both fields to null rather than to an empty list, so the string encoder then writes
	 * neither section.
	 */
	public void empty() {
		cpuCard = null;
		tableCards = null;
	}
	
	

}
