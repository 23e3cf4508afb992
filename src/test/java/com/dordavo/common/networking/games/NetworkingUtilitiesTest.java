/*
 * Checks that NetworkingUtilities turns a NetObject into text and into bytes and back, keeping the
 * played card, the captured cards and the dealt deck. The move helper builds the NetObject that
 * both round trips start from: a move flag plus a CPUCapture of the played card and the taken
 * table cards. The byte test also checks that deserializing the bytes of a java.util.Date yields
 * null.
 */
package com.dordavo.common.networking.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class NetworkingUtilitiesTest {

	private static NetObject move(String played, String... taken) {
		CPUCapture capture = new CPUCapture();
		capture.setCpuCard(Carta.getCardByString(played));
		ArrayList<Carta> cards = new ArrayList<Carta>();
		for (String card : taken) {
			cards.add(Carta.getCardByString(card));
		}
		capture.setTableCards(cards);
		NetObject netObj = new NetObject();
		netObj.setMove(true);
		netObj.setCapture(capture);
		return netObj;
	}

	@Test
	public void moveRoundTripsThroughItsStringForm() {
		String text = NetworkingUtilities.serializeObjectIntoString(move("d_7", "c_3", "b_4"));
		// In the text form, tags are separated by semicolons and card names are joined by colons,
		// in the order the expected string shows.
		assertEquals("MOVING;OPPONENT_CARD-d_7;CARDS-c_3:b_4;", text);

		NetObject back = NetworkingUtilities.deserializeNetObjectFromString(text);
		assertTrue(back.isMove());
		assertEquals("d_7", back.getCapture().getCpuCard().getCarta());
		assertEquals(2, back.getCapture().getTableCards().size());
		// The taken cards keep their order: index 1 is the second card given to move.
		assertEquals("b_4", back.getCapture().getTableCards().get(1).getCarta());
	}

	@Test
	public void readyToContinueCarriesTheServersDeck() {
		NetObject ready = new NetObject();
		ready.setReadyToContinue(true);
		ready.setCardsToString("d_1:c_10");
		String text = NetworkingUtilities.serializeObjectIntoString(ready);
		// The serializer adds IS_SERVER here, although the test never set it.
		assertEquals("READY_TO_CONTINUE;IS_SERVER;CARDS-d_1:c_10;", text);
		assertEquals("d_1:c_10", NetworkingUtilities.deserializeNetObjectFromString(text).getCardsToString());
		// Without a CARDS tag, the deck comes back null rather than empty.
		assertNull(NetworkingUtilities.deserializeNetObjectFromString("READY_TO_CONTINUE;").getCardsToString());
	}

	@Test
	public void moveRoundTripsThroughItsByteForm() {
		byte[] bytes = NetworkingUtilities.serializeObject(move("s_10", "d_10"));
		NetObject back = (NetObject) NetworkingUtilities.deserializeObjectFromBytes(bytes);
		assertEquals("s_10", back.getCapture().getCpuCard().getCarta());
		assertEquals("d_10", back.getCapture().getTableCards().get(0).getCarta());
	}

	@Test
	public void bytesOfAClassOutsideTheAllowListAreRefused() {
		assertNull(NetworkingUtilities.deserializeObjectFromBytes(NetworkingUtilities.serializeObject(new Date())));
	}
}
