/*
 * Checks two of Player's tallies on fresh instances, with no game around them: the primiera
 * computed from a list of taken cards, and the scopa count split into a tens digit and a units
 * digit.
 */
package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Player's tallies (Robolectric only because Player logs through android.util.Log). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Test
	public void primieraAddsTheBestCardOfEachSuitAndAMissingSuitCountsZero() {
		Player player = new Player();
		ArrayList<Carta> taken = new ArrayList<Carta>();
		for (String name : new String[] { "d_6", "d_7", "b_1", "b_5", "c_10" }) {
			taken.add(Carta.getCardByString(name));
		}
		player.setCardTakenByPlayer(taken);
		// Only the best card of each suit counts: d_7 gives 21, b_1 gives 16 and c_10 gives 10,
		// while no spade was taken, so that suit adds nothing.
		assertEquals(21 + 16 + 10, player.getPrimiera());
	}

	@Test
	public void scopeAreCountedAndShownAsTwoDigits() {
		Player player = new Player();
		for (int i = 0; i < 7; i++) {
			player.addScopa();
		}
		// The two digits are joined as strings, so seven scope must give the leading zero, "07".
		assertEquals("0" + "7", player.getFirstScopaNumber() + player.getSecondScopaNumber());
		for (int i = 0; i < 5; i++) {
			player.addScopa();
		}
		// At twelve the count has two digits of its own: "1" then "2".
		assertEquals("1" + "2", player.getFirstScopaNumber() + player.getSecondScopaNumber());
	}
}
