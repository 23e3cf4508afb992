package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

/**
 * Finds every set of cards whose numbers add up to a target, each as a CardCombination that holds
 * the same Carta objects it was given.
 */
public class CombinationsGenerator {

	private CardCombinations cardCombinations = new CardCombinations();

	/**
	 * Adds one combination per set of cards adding up to target, in the order of the list. The
	 * last argument is false at every call and is not used.
	 */
	public void generateCombinations(ArrayList<Carta> cards, int target, boolean unused) {
		addCombinations(cards, 0, target, new ArrayList<Carta>());
	}

	private void addCombinations(ArrayList<Carta> cards, int from, int rest, ArrayList<Carta> chosen) {
		for (int i = from; i < cards.size(); i++) {
			Carta carta = cards.get(i);
			// numbers are at least 1, so a card bigger than what is left can't be part of a set
			if (carta.getNumero() > rest)
				continue;
			chosen.add(carta);
			if (carta.getNumero() == rest)
				addCombination(chosen);
			else
				addCombinations(cards, i + 1, rest - carta.getNumero(), chosen);
			chosen.remove(chosen.size() - 1);
		}
	}

	private void addCombination(ArrayList<Carta> chosen) {
		CardCombination cc = new CardCombination();
		for (Carta carta : chosen) {
			cc.addCarta(carta);
			if (carta.getSeme() == Carta.DENARA) {
				cc.addDenara();
				if (carta.getNumero() == 7) {
					cc.setSettebello(true);
				}
			}
			cc.addTotalPoints(carta.getNumero());
			cc.addPrimieraPoint(carta.getValueForPrimiera());
			cc.setMaxPrimieraPoint(carta.getValueForPrimiera());
			cc.addCombinationID(""+carta.getNumero()+carta.getSeme());
		}
		// the played card is counted too, as for a single capture
		cc.setNumberofCards(chosen.size() + 1);
		cardCombinations.addCardCombination(cc);
	}

	public CardCombinations getCardCombinations() {
		return cardCombinations;
	}
}
