/*
 * Describes one way of capturing cards: the cards themselves, tallies such as denara count, card
 * count and primiera points, flags for settebello, scopa and asso piglia tutto, and string IDs
 * used to tell combinations apart. Callers fill it through the add and set methods, and
 * CardCombinations compares totalPoints with a played card's number and weighs the other tallies
 * to pick a capture.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

public class CardCombination {
	
	ArrayList<Carta> carte = new ArrayList<Carta>();
	int numberofCards;
	int denara;
	int primieraPoints;
	boolean settebello;
	int maxPrimieraPoint;
	String handCardNumber;
	int totalPoints;
	ArrayList<String> combinationID;
	boolean isScopa;
	int stats;
	boolean isAssoPigliaTuttoComb;
	
	public boolean isAssoPigliaTuttoComb() {
		return isAssoPigliaTuttoComb;
	}

	public int getStats() {
		return stats;
	}

	public void setStats(int stats) {
		this.stats = stats;
	}

	public void setAssoPigliaTuttoComb(boolean isAssoPigliaTuttoComb) {
		this.isAssoPigliaTuttoComb = isAssoPigliaTuttoComb;
	}

	public void addCombinationID(String inCombinationID) {
		if (combinationID==null)
			combinationID = new ArrayList<String>();
		combinationID.add(inCombinationID);
		
	}
	
	/**
	 * Overloads rather than overrides Object.equals, so only direct calls use it. It returns true
	 * when every ID here appears, ignoring case, among inCC's IDs, which makes it one-directional:
	 * IDs [a] against [A, b] give true, but [A, b] against [a] give false. A side with no IDs
	 * added yet has a null list, and iterating it throws NullPointerException.
	 */
	public boolean equals(CardCombination inCC){
		boolean retVal = true;
		
		for (String cID:combinationID) {
			ArrayList<String> inCCIDs = inCC.getCombinationID();
			boolean found=false;
			for(String inCCID:inCCIDs) {
				if (inCCID.equalsIgnoreCase(cID)){
					found=true;
					break;
				}
			}
			if (!found){
				retVal = false;
				break;
			}
		}
		return retVal;
		
	}
	
	public String getHandCardNumber() {
		return handCardNumber;
	}

	public void setHandCardNumber(String handCardNumber) {
		this.handCardNumber = handCardNumber;
	}
	
	public int getTotalPoints() {
		return totalPoints;
	}
	public void setTotalPoints(int totalPoints) {
		this.totalPoints = totalPoints;
	}
	public void addTotalPoints(int totalPoints) {
		this.totalPoints+=totalPoints;
	}
	public ArrayList<Carta> getCarte() {
		return carte;
	}
	public void setCarte(ArrayList<Carta> carte) {
		this.carte = carte;
	}
	public void addCarta(Carta inCarta) {
		carte.add(inCarta);
	}
	public int getNumberofCards() {
		return numberofCards;
	}
	public void setNumberofCards(int numberofCards) {
		this.numberofCards = numberofCards;
	}
	public int getDenara() {
		int retVal = denara;
		return retVal;
	}
	public void setDenara(int denara) {
		this.denara = denara;
	}
	public void addDenara() {
		denara++;
	}
	public int getPrimieraPoints() {
		return primieraPoints;
	}
	public void setPrimieraPoints(int primieraPoints) {
		this.primieraPoints = primieraPoints;
	}
	public void addPrimieraPoint(int inPrimieraPoints) {
		this.primieraPoints +=inPrimieraPoints;
	}
	public boolean isSettebello() {
		boolean retVal = settebello;
		return retVal ;
	}
	public void setSettebello(boolean settebello) {
		this.settebello = settebello;
	}
	public int getMaxPrimieraPoint() {
		return maxPrimieraPoint;
	}
	/**
	 * Only ever raises the stored maximum: starting from 0, setting 21 and then 18 leaves 21.
	 */
	public void setMaxPrimieraPoint(int maxPrimieraPoint) {
		if (maxPrimieraPoint>this.maxPrimieraPoint)
			this.maxPrimieraPoint = maxPrimieraPoint;
	}

	public ArrayList<String> getCombinationID() {
		return combinationID;
	}

	public boolean isScopa() {
		return isScopa;
	}

	public void setScopa(boolean isScopa) {
		this.isScopa = isScopa;
	}
}
