/*
 * Pairs one user card with a list of table cards through plain getters and setters that do no
 * checks.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

public class RowSceltaCombinazione {
        
        ArrayList<Carta> tableCards;
        Carta userCard;
        
		public ArrayList<Carta> getTableCards() {
			return tableCards;
		}
		/**
		 * Keeps the caller's list itself, so later changes to it show through getTableCards.
		 */
		public void setTableCards(ArrayList<Carta> tableCards) {
			this.tableCards = tableCards;
		}
		public Carta getUserCard() {
			return userCard;
		}
		public void setUserCard(Carta userCard) {
			this.userCard = userCard;
		}

        
 }
