/*
 * A serializable message between two players, holding match settings, a dealer, a card list, a
 * captured move and flags that mark its kind. It travels whole through Java serialization to
 * SocketServerThread, or through the NetworkingUtilities string form, which carries only the move,
 * exit and ready-to-continue parts. The fields are package-private, so classes in this package may
 * read them without the accessors.
 */
package com.dordavo.common.networking.games;

import java.io.Serializable;
import java.util.ArrayList;

public class NetObject implements Serializable{
	/**
	 * Both ends must share this value, or ObjectInputStream rejects the stream with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -5489856980080715193L;
	int GAME_TYPE;
	String opponentName;
	String opponentURL;
	int INCOMING_PORT, OUTGOING_PORT, GAME_POINT_LIMIT, ACCUSO_WHEN;
	boolean fast_win;
	int DEALER;
	boolean startGame;
	ArrayList<Carta> carte;
	/**
	 * The string encoder tests move, then exitingMatch, then readyToContinue, and writes only the
	 * first one that is true; the decoder sets at most one of them, chosen by the message prefix.
	 */
	boolean move;
	boolean checkCards;
	boolean readyToContinue;
	boolean exitingMatch;
	/**
	 * Sent in string form only when move is true; a null capture yields just the MOVING header.
	 */
	CPUCapture capture;
	ArrayList<String> accusiDoneByOpponent;
	/**
	 * Carried in string form only with readyToContinue and only when non-empty. It must not
	 * contain ";" or "-", or the decoder splits it apart.
	 */
	String cardsToString;
	String OUTGOING_IP;
	
	public String getCardsToString() {
		return cardsToString;
	}
	public void setCardsToString(String cardsToString) {
		this.cardsToString = cardsToString;
	}
	public int getGAME_TYPE() {
		return GAME_TYPE;
	}
	public void setGAME_TYPE(int gAME_TYPE) {
		GAME_TYPE = gAME_TYPE;
	}
	public CPUCapture getCapture() {
		return capture;
	}
	public void setCapture(CPUCapture capture) {
		this.capture = capture;
	}
	public String getOpponentName() {
		return opponentName;
	}
	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
	}
	public String getOpponentURL() {
		return opponentURL;
	}
	public void setOpponentURL(String opponentURL) {
		this.opponentURL = opponentURL;
	}
	public ArrayList<String> getAccusiDoneByOpponent() {
		return accusiDoneByOpponent;
	}
	public void setAccusiDoneByOpponent(ArrayList<String> accusiDoneByOpponent) {
		this.accusiDoneByOpponent = accusiDoneByOpponent;
	}
	public boolean isExitingMatch() {
		return exitingMatch;
	}
	public void setExitingMatch(boolean exitingMatch) {
		this.exitingMatch = exitingMatch;
	}
	public boolean isReadyToContinue() {
		return readyToContinue;
	}
	public void setReadyToContinue(boolean readyToContinue) {
		this.readyToContinue = readyToContinue;
	}
	public boolean isCheckCards() {
		return checkCards;
	}
	public void setCheckCards(boolean checkCards) {
		this.checkCards = checkCards;
	}
	public boolean isMove() {
		return move;
	}
	public void setMove(boolean move) {
		this.move = move;
	}
	public int getINCOMING_PORT() {
		return INCOMING_PORT;
	}
	public void setINCOMING_PORT(int iNCOMING_PORT) {
		INCOMING_PORT = iNCOMING_PORT;
	}
	public int getOUTGOING_PORT() {
		return OUTGOING_PORT;
	}
	public void setOUTGOING_PORT(int oUTGOING_PORT) {
		OUTGOING_PORT = oUTGOING_PORT;
	}
	public String getOUTGOING_IP() {
		return OUTGOING_IP;
	}
	public void setOUTGOING_IP(String oUTGOING_IP) {
		OUTGOING_IP = oUTGOING_IP;
	}
	public int getGAME_POINT_LIMIT() {
		return GAME_POINT_LIMIT;
	}
	public void setGAME_POINT_LIMIT(int gAME_POINT_LIMIT) {
		GAME_POINT_LIMIT = gAME_POINT_LIMIT;
	}
	public int getACCUSO_WHEN() {
		return ACCUSO_WHEN;
	}
	public void setACCUSO_WHEN(int aCCUSO_WHEN) {
		ACCUSO_WHEN = aCCUSO_WHEN;
	}
	public boolean isFast_win() {
		return fast_win;
	}
	public void setFast_win(boolean fast_win) {
		this.fast_win = fast_win;
	}
	public ArrayList<Carta> getCarte() {
		return carte;
	}
	public void setCarte(ArrayList<Carta> carte) {
		this.carte = carte;
	}
	public boolean isStartGame() {
		return startGame;
	}
	public void setStartGame(boolean startGame) {
		this.startGame = startGame;
	}
	public int getDEALER() {
		return DEALER;
	}
	public void setDEALER(int dEALER) {
		DEALER = dEALER;
	}
}
