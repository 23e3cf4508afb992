/*
 * Serializable pairing of a Carta with an int[] location and an inclination value, all exposed
 * through plain accessors; both deserialization allow-lists name it and int[].
 */
package com.dordavo.common.networking.games;

import java.io.Serializable;

public class UserCard implements Serializable {
	
	private Carta card;
	private int[] location;
	private int uCardInclination;
	
	public int getuCardInclination() {
		return uCardInclination;
	}
	public void setuCardInclination(int uCardInclination) {
		this.uCardInclination = uCardInclination;
	}
	public Carta getCard() {
		return card;
	}
	public void setCard(Carta card) {
		this.card = card;
	}
	public int[] getLocation() {
		return location;
	}
	public void setLocation(int[] location) {
		this.location = location;
	}

}
