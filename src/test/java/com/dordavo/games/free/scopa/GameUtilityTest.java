/*
 * Feeds GameUtility tables and hands built from card names such as b_5, and compares the captures
 * it returns as sets of names, so neither the order of the captures nor the order of cards inside
 * one matters. The helpers wrap each named Carta in a UserCard and key the table by name. They
 * also check that every captured card is the very object lying on the table and that no capture
 * repeats.
 */
package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** The captures that GameUtility lists for the player and picks for the CPU. */
public class GameUtilityTest {

	private static UserCard card(String name) {
		UserCard uc = new UserCard();
		uc.setCard(Carta.getCardByString(name));
		return uc;
	}

	/**
	 * Keys each card by its own name, so a repeated name keeps only the last card.
	 */
	private static HashMap<String, UserCard> cards(String... names) {
		HashMap<String, UserCard> map = new HashMap<String, UserCard>();
		for (String name : names) {
			map.put(name, card(name));
		}
		return map;
	}

	/** Each capture as a set of card names, after checking that it holds the table's own objects. */
	private static Set<Set<String>> names(List<ArrayList<Carta>> captures, HashMap<String, UserCard> table) {
		// An identity map, not equals: a Carta equal to a table card but a different object must
		// fail the check below.
		IdentityHashMap<Carta, String> own = new IdentityHashMap<Carta, String>();
		for (UserCard uc : table.values()) {
			own.put(uc.getCard(), uc.getCard().getCarta());
		}
		Set<Set<String>> result = new HashSet<Set<String>>();
		for (List<Carta> capture : captures) {
			Set<String> set = new HashSet<String>();
			for (Carta c : capture) {
				assertTrue("not a table card object: " + c.getCarta(), own.containsKey(c));
				set.add(own.get(c));
			}
			result.add(set);
		}
		// Two captures with the same cards collapse into one set, so a size mismatch means that a
		// capture was listed twice.
		assertEquals("a capture listed twice", captures.size(), result.size());
		return result;
	}

	@SafeVarargs
	private static <T> Set<T> set(T... items) {
		return new HashSet<T>(Arrays.asList(items));
	}

	@Test
	public void aSameNumberCardBeatsSumsAndEachMatchIsItsOwnCapture() {
		HashMap<String, UserCard> table = cards("d_5", "c_5", "b_2", "s_3");
		// Table 5, 5, 2, 3 and a played 5: 2+3 also makes 5, yet only the two single fives are
		// expected.
		ArrayList<ArrayList<Carta>> captures = GameUtility.checkUserCanTake(table, GameInfo.SCOPA, card("b_5"));
		assertEquals(set(set("d_5"), set("c_5")), names(captures, table));
	}

	@Test
	public void sumsListEverySetOfLowerCardsThatAddsUpAndNothingElse() {
		HashMap<String, UserCard> table = cards("b_1", "c_2", "d_3", "s_4", "b_6", "c_9");
		ArrayList<ArrayList<Carta>> captures = GameUtility.checkUserCanTake(table, GameInfo.SCOPA, card("d_7"));
		// A 7 over 1, 2, 3, 4, 6, 9: the sums 1+2+4, 3+4 and 1+6 qualify; 9 is too high, and 1+2+3
		// makes only 6.
		assertEquals(set(set("b_1", "c_2", "s_4"), set("d_3", "s_4"), set("b_1", "b_6")), names(captures, table));

		// With 3 and 4 on the table, a 2 reaches no sum and an 8 misses 3+4=7, so both give
		// nothing.
		assertTrue(GameUtility.checkUserCanTake(cards("d_3", "s_4"), GameInfo.SCOPA, card("b_2")).isEmpty());
		assertTrue(GameUtility.checkUserCanTake(cards("d_3", "s_4"), GameInfo.SCOPA, card("b_8")).isEmpty());
	}

	@Test
	public void inAssoPigliaTuttoAnAceTakesTheTableUnlessAnAceLiesOnIt() {
		HashMap<String, UserCard> table = cards("d_3", "s_7", "c_10");
		ArrayList<ArrayList<Carta>> captures = GameUtility.checkUserCanTake(table, GameInfo.ASSO_PIGLIA_TUTTO, card("b_1"));
		// In ASSO_PIGLIA_TUTTO the ace takes the whole table as one capture; under SCOPA the same
		// ace takes nothing here.
		assertEquals(set(set("d_3", "s_7", "c_10")), names(captures, table));

		assertTrue(GameUtility.checkUserCanTake(table, GameInfo.SCOPA, card("b_1")).isEmpty());

		HashMap<String, UserCard> withAce = cards("c_1", "d_3", "s_7");
		captures = GameUtility.checkUserCanTake(withAce, GameInfo.ASSO_PIGLIA_TUTTO, card("b_1"));
		// An ace on the table is matched like any same-number card instead of the ace sweeping the
		// table.
		assertEquals(set(set("c_1")), names(captures, withAce));
	}

	@Test
	public void basicCpuTakesASumOrElseLaysItsLowestPrimieraCard() {
		HashMap<String, UserCard> table = cards("b_3", "c_4");
		HashMap<String, UserCard> hand = cards("d_7", "s_9");
		// On 3 and 4 the 7 can take both cards as a sum, while the 9 takes nothing.
		CPUCapture capture = GameUtility.checkCPUPlayerCanSelect_Basic(table, GameInfo.SCOPA, hand, new ArrayList<Carta>());
		assertSame(hand.get("d_7").getCard(), capture.getCpuCard());
		assertEquals(2, capture.getTableCards().size());
		assertTrue(capture.getTableCards().contains(table.get("b_3").getCard()));
		assertTrue(capture.getTableCards().contains(table.get("c_4").getCard()));

		hand = cards("b_6", "s_8");
		// Neither 6 nor 8 matches a lone 9, so the CPU only lays a card. Under the usual primiera
		// values the 8 counts 10 and the 6 counts 18, so the 8 is laid, and with nothing taken the
		// table list is null.
		capture = GameUtility.checkCPUPlayerCanSelect_Basic(cards("d_9"), GameInfo.SCOPA, hand, new ArrayList<Carta>());
		assertSame(hand.get("s_8").getCard(), capture.getCpuCard());
		assertNull(capture.getTableCards());
	}

	@Test
	public void advancedCpuWeighsEveryCaptureAndPrefersTheSettebello() {
		HashMap<String, UserCard> table = cards("c_4", "d_7", "b_2");
		HashMap<String, UserCard> hand = cards("s_4", "c_7");
		// s_4 can take c_4 and c_7 can take d_7, the settebello of the test's name; 2+4 makes 6,
		// so no sum competes, and the CPU picks the 7.
		CPUCapture capture = GameUtility.checkCPUPlayerCanSelect_Advanced(table, GameInfo.SCOPA, hand, new ArrayList<Carta>());
		assertSame(hand.get("c_7").getCard(), capture.getCpuCard());
		assertEquals(Arrays.asList(table.get("d_7").getCard()), capture.getTableCards());
	}
}
