/*
 * A playing card with a suit code from 1 to 4, a number and display flags. It ranks itself for
 * play and for primiera, and converts to and from a short text form such as "d_7".
 * NetworkingUtilities sends that text form over the wire, so getCarta and getCardByString must
 * remain inverses.
 */
package com.dordavo.common.networking.games;

import java.io.Serializable;

public class Carta implements Serializable{
	
	private static final long serialVersionUID = -7696194953915683126L;

	/**
	 * Suit codes; getSemeAsString and getStringAsSeme map them to the single letters b, c, d and
	 * s.
	 */
	public static final int BASTONI = 1;
	public static final int COPPE = 2;
	public static final int DENARA = 3;
	public static final int SPADE = 4;
	
	String nome;
	int numero;
	int seme;
	boolean tableCard;
	String resId;
	int value;
	boolean selected;
	boolean showBack;
	
	public String getNome() {
		return nome;
	}
	public void setNome(String nome) {
		this.nome = nome;
	}	

	/**
	 * Ranks by number, not by the value field: 3 is highest at 10, then 2, 1, 10, 9 and so on down
	 * to 4 at 1; any other number gives 0.
	 */
	public int getValue() {
		int retVal = 0;
		if (numero == 3) {
			retVal = 10;
		} else if (numero == 2) {
			retVal = 9;
		} else if (numero == 1) {
			retVal = 8;
		} else if (numero == 10) {
			retVal = 7;
		} else if (numero == 9) {
			retVal = 6;
		} else if (numero == 8) {
			retVal = 5;
		} else if (numero == 7) {
			retVal = 4;
		} else if (numero == 6) {
			retVal = 3;
		} else if (numero == 5) {
			retVal = 2;
		} else if (numero == 4) {
			retVal = 1;
		}
		return retVal;
	}
	/**
	 * True for 1, 2, 3, 8, 9 and 10; isCarico is the narrower set 1, 2 and 3.
	 */
	public boolean isFigure() {
		boolean retVal = false;
		if (numero == 3 || numero == 2 || numero == 10 || numero == 9 || numero == 8 || numero == 1){
			retVal = true;
		}
		return retVal;
	}	
	public boolean isCarico() {
		boolean retVal = false;
		if (numero == 3 || numero == 2 || numero == 1) {
			retVal = true;
		}
		return retVal;
	}

	public void setValue(int value) {
		this.value = value;
	}
	public String getResId() {
		return resId;
	}
	public void setResId(String resId) {
		this.resId = resId;
	}
	public boolean isTableCard() {
		return tableCard;
	}
	public void setTableCard(boolean tableCard) {
		this.tableCard = tableCard;
	}
	public int getSeme() {
		return seme;
	}
	public void setSeme(int seme) {
		this.seme = seme;
	}
	public int getNumero() {
		return numero;
	}
	public void setNumero(int numero) {
		this.numero = numero;
	}
	public static String getSemeAsString(int s){
		String seed = null;
		switch (s) {
		case BASTONI:
			seed = "b";
			break;
		case COPPE:
			seed = "c";
			break;
		case DENARA:
			seed = "d";
			break;
		case SPADE:
			seed = "s";
			break;
		default:
			break;
		}
		return seed;
	}
	public static int getStringAsSeme(String seme){
		int seed = -1;
		if(seme.equalsIgnoreCase("b")){
			seed = BASTONI;
		} else if(seme.equalsIgnoreCase("c")){
			seed = COPPE;
		}else if(seme.equalsIgnoreCase("d")){
			seed = DENARA;
		}else if(seme.equalsIgnoreCase("s")){
			seed = SPADE;
		}
		return seed;
	}
	public String getCarta(){
		return getSemeAsString(seme) + "_" + numero; 
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	/**
	 * Concatenates the number and then the suit code, so number 7 of DENARA gives "73".
	 */
	public String getId(){
		return numero+""+seme;
	}
	public boolean isShowBack() {
		return showBack;
	}
	public void setShowBack(boolean showBack) {
		this.showBack = showBack;
	}
	/**
	 * Primiera points: 7 scores 21, 6 scores 18 and 1 scores 16; 5, 4, 3 and 2 score 15, 14, 13
	 * and 12; 8 to 10 score 10.
	 */
	public int getValueForPrimiera() {
		int retVal = 0;
		if (numero == 1) {
			retVal = 16;
		} else if (numero == 2) {
			retVal = 12;
		} else if (numero == 3) {
			retVal = 13;
		} else if (numero == 4) {
			retVal = 14;
		} else if (numero == 5) {
			retVal = 15;
		} else if (numero == 6) {
			retVal = 18;
		} else if (numero == 7) {
			retVal = 21;
		} else if (numero == 8 || numero == 9 || numero == 10) {
			retVal = 10;
		}
		return retVal;
	}
	/**
	 * Parses "d_7" into number 7 with suit DENARA. Null or empty input gives null and an unknown
	 * letter gives suit -1. If there is no "_" or the number part is not numeric, the exception is
	 * caught and a Carta left at its defaults is returned.
	 */
	public static Carta getCardByString(String carta) {
		Carta card = null;
		if(carta!=null && !carta.equalsIgnoreCase("")){
			String[] seed_and_number = carta.split("_");
			try{
				card = new Carta();
				card.setNumero(Integer.parseInt(seed_and_number[1]));
				card.setSeme(Carta.getStringAsSeme(seed_and_number[0]));
			} catch(Exception e) {
				
			}
		}
		return card;
	}

}
