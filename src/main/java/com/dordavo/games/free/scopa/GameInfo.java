package com.dordavo.games.free.scopa;

/**
 * Game types, sent to the opponent as GAME_TYPE, and the date after which a match shows the
 * unlicensed dialog.
 */
public class GameInfo {

	/**
	 * Plain scopa. It is 0 because every missing or unreadable GAME_TYPE falls back to 0.
	 */
	public static final int SCOPA = 0;
	/**
	 * Scopa in which an ace takes every card on the table.
	 */
	public static final int ASSO_PIGLIA_TUTTO = 1;

	/**
	 * yyyy-MM-dd, read by ScopaOnline.doCheck; the date has passed.
	 */
	public static final String LIMIT_DATE = "2012-12-31";
}
