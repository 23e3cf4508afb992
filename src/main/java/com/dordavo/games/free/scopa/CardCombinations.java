/*
 * Collects candidate captures and chooses one for a played card. addCardCombination drops a
 * candidate that an existing one matches by its ID check, and the two getBestChoice overloads then
 * rank candidates: the one taking a card number keeps only those whose totalPoints equals it, the
 * other ranks every stored candidate. Ranking runs a fixed order of rules (clear the table, take
 * the settebello, reach 78 primiera, pass 5 denara, pass 20 cards, then count-based tie-breaks),
 * and the first rule that decides stops the rest. getBestChoiceBasic skips the ranking, and
 * makeP1Scopa tests whether a hand card equals the sum on the table.
 */
package com.dordavo.games.free.scopa;

import android.util.Log;

import com.dordavo.common.networking.games.Carta;

import java.util.ArrayList;

public class CardCombinations{

	/**
	 * Stays null until the first add or set, which is why getSize and the getBestChoice methods
	 * check for null before using it.
	 */
	ArrayList<CardCombination> hCardCombination;
	public ArrayList<CardCombination> getCardCombination() {
		return hCardCombination;
	}
	public void setCardCombination(ArrayList<CardCombination> cardCombination) {
		hCardCombination = cardCombination;
	}
	
	public void addCardCombination(CardCombination inCardCombination) {
		if (hCardCombination!=null)
		{
			boolean different=true;
			for (CardCombination cc : hCardCombination)
			{
				// Uses the CardCombination.equals overload with the stored one as receiver, so an
				// incoming candidate is dropped when it holds every ID of some stored one: stored
				// [a] blocks incoming [a, b], while stored [a, b] lets incoming [a] through.
				if(cc.equals(inCardCombination))
				{
					different=false;
					break;
				}
			}
			if (different)
				hCardCombination.add(inCardCombination);
		}
		else
		{
			hCardCombination = new ArrayList<CardCombination>();
			hCardCombination.add(inCardCombination);
			
		}
	}
	
	public int getSize()
	{
		int size =0;
		if (hCardCombination!=null)
			size=hCardCombination.size();
		return size;
	}
	
	/**
	 * Keeps the highest getValueForPrimiera per suit and sums the four maxima; a suit with no card
	 * adds 0 and a suit outside the four cases is ignored. For example, two bastoni worth 21 and
	 * 16 plus one coppa worth 18 give 21 + 18 = 39.
	 */
	private int getPrimieraPoints(ArrayList<Carta> cardsTaken)
	{
		int pDenara = 0,pBastoni = 0,pSpade = 0,pCoppe = 0;
		int retVal = 0;
		for (Carta carta:cardsTaken)
		{
			switch(carta.getSeme())
			{
				case Carta.BASTONI:
					if (carta.getValueForPrimiera()>pBastoni)
						pBastoni =  carta.getValueForPrimiera();
					break;
				case Carta.COPPE:
					if (carta.getValueForPrimiera()>pCoppe)
						pCoppe = carta.getValueForPrimiera();
					break;
				case Carta.DENARA:
					if (carta.getValueForPrimiera()>pDenara)
						pDenara = carta.getValueForPrimiera();
					break;
				case Carta.SPADE:
					if (carta.getValueForPrimiera()>pSpade)
						pSpade = carta.getValueForPrimiera();
					break;
			}
		}
		retVal = pDenara+ pBastoni+ pSpade+ pCoppe;
		return retVal;
	}
	
	/**
	 * Counts non-null denara cards; null entries are skipped rather than throwing.
	 */
	private int getDenara(ArrayList<Carta> cardsTaken){
		int retVal = 0;
		for(Carta carta: cardsTaken){
			if ((carta != null) && (carta.getSeme() == Carta.DENARA))
			{
				retVal++;
			}
		}
		return retVal;
	}

	public CardCombination getBestChoice(int inCardNumber, ArrayList<Carta> cardsTaken, int tableCards) {
		CardCombination bestChoice = null;
		int carte = 0, denara = 0, sei = 0, sette = 0;
		if(cardsTaken!= null){
			carte = cardsTaken.size();
			for(Carta carta: cardsTaken){
				if (carta.getSeme() == Carta.DENARA){
					denara++;
				}
				if ((carta.getNumero() == 6)){
					sei++;
				}else if((carta.getNumero() == 7)){
					sette++;
				}
			}
			
		}
		
		// Primiera of the cards already taken; the 78 threshold below is tested against this
		// running total.
		int primieraPoints = getPrimieraPoints(cardsTaken);
		
		ArrayList<CardCombination> possibleBestChoices = new ArrayList<CardCombination>();
		// Only combinations whose totalPoints equals the played card's number are eligible, so a 7
		// can only pick combinations whose points add up to 7.
		if (hCardCombination!=null){
			for(CardCombination cc:hCardCombination){
				if (cc.getTotalPoints() == inCardNumber)
				{
					possibleBestChoices.add(cc);
				}
			}
		}
		if(possibleBestChoices.size() > 0){
			for(CardCombination cardCombination:possibleBestChoices){
				// The first eligible candidate becomes the baseline; each later one challenges the
				// current best, and took records that an earlier rule has settled the contest so
				// that later rules are skipped.
				if (bestChoice == null)
				{
					bestChoice = cardCombination;
				}
				else
				{
					boolean took = false;
					
					//always clean the table if possible
					if ((cardCombination.getCarte().size() == tableCards) && (bestChoice.getCarte().size() < tableCards))
					{
						bestChoice = cardCombination;
						took = true;
					}	
					
					//take the settebello if possible
					if ((!took) && (cardCombination.isSettebello()) && (!bestChoice.isSettebello()))
					{
						bestChoice = cardCombination;
						took = true;
					}		
					
					// Applies only while taken primiera is under 78. Each side is merged with the
					// cards already taken, and the candidate wins only if its merged total beats
					// the best's and reaches 78: taken 60, candidate merged 80, best merged 75
					// switches, while candidate 77 over best 70 does not.
					if ((!took) && (primieraPoints < 78))
					{
						ArrayList<Carta> cardsToBeTaken = new ArrayList<Carta>(cardCombination.getCarte());
						cardsToBeTaken.addAll(cardsTaken);
						ArrayList<Carta> bestChoiceToBeTaken = new ArrayList<Carta>(bestChoice.getCarte());
						bestChoiceToBeTaken.addAll(cardsTaken);
						int cardsToBeTakenPrimieraPoints = getPrimieraPoints(cardsToBeTaken);
						int bestChoiceToBeTakenPrimieraPoints = getPrimieraPoints(bestChoiceToBeTaken);
						
						if ((cardsToBeTakenPrimieraPoints > bestChoiceToBeTakenPrimieraPoints)&&(cardsToBeTakenPrimieraPoints >= 78) )
						{
							bestChoice = cardCombination;
							took = true;
						}
					}	
					
					if (!took)
					{
						// With at most 5 denara taken, a candidate that lifts the total past 5
						// wins first; only when it does not is a best that already does so kept.
						// With 4 taken, a candidate with 2 wins even over a best with 3.
						if (denara <= 5){
							if (denara + cardCombination.getDenara() > 5){
								bestChoice = cardCombination;
								took = true;
							} else if (denara + bestChoice.getDenara() > 5){
								took = true;
							}
						}
					}
					
					// Same test for card count using numberofCards, but here the best is checked
					// first, so when both would pass 20 the best stays: with 18 taken, a best with
					// 3 is kept against a candidate with 5.
					if (!took && carte <= 20)	
					{
						if (carte + bestChoice.getNumberofCards() > 20)
						{
							took = true;
						}else if (carte + cardCombination.getNumberofCards() > 20)
						{
							bestChoice = cardCombination;
							took = true;
						}
					}
						
					if (!took)
					{	
						
						// Tie-break bands on the taken counts; the first matching band decides,
						// and outside every band the best stays. Within a band the secondary test
						// runs whenever the primary one does not favour the candidate, so in this
						// band a candidate with 0 denara and 3 cards still replaces a best with 1
						// denara and 2 cards.
						if(	(denara <= 5)&&(denara >= 3)&&(carte < 15))
						{
							//prendo le carte che sicuramente mi danno denara
							if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							}
						}
						else if ((denara <= 3)&&(carte > 15 ) && (carte <= 20)) 
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
						else if( (denara <= 4)&&(denara >= 3) && (carte >=  18) )
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
						else if ((denara == 5)&&(carte >=  18)) 
						{
							//prendo soprattutto denara
							if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
							else if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
						}
						else if
							((denara == 5)&&(carte ==  20)) 
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
					}
				}
			}
		}
		
		return bestChoice;
	}
	
	/**
	 * Returns the first stored combination, in insertion order, whose totalPoints equals
	 * inCardNumber, or null if none does; the counts and primiera computed first do not affect the
	 * choice.
	 */
	public CardCombination getBestChoiceBasic(int inCardNumber, ArrayList<Carta> cardsTaken, int tableCards) {
		CardCombination bestChoice = null;
		int carte = 0, denara = 0, sei = 0, sette = 0;
		if(cardsTaken!= null){
			carte = cardsTaken.size();
			for(Carta carta: cardsTaken){
				if (carta.getSeme() == Carta.DENARA){
					denara++;
				}
				if ((carta.getNumero() == 6)){
					sei++;
				}else if((carta.getNumero() == 7)){
					sette++;
				}
			}
			
		}
		
		int primieraPoints = getPrimieraPoints(cardsTaken);
		
		ArrayList<CardCombination> possibleBestChoices = new ArrayList<CardCombination>();
		if (hCardCombination!=null){
			for(CardCombination cc:hCardCombination){
				if (cc.getTotalPoints() == inCardNumber)
				{
					possibleBestChoices.add(cc);
				}
			}
		}
		if(possibleBestChoices.size() > 0){
			// the first matching combination is taken
			for(CardCombination cardCombination:possibleBestChoices){
				boolean took = false;
				
				if (!took)
				{
					bestChoice = cardCombination;
					took=true;
					break;
				}
				
			}
		}
		
		return bestChoice;
	}
	
	/**
	 * Runs the same rule order as the overload above, but over every stored combination with no
	 * totalPoints filter; it returns null when nothing is stored.
	 */
	public CardCombination getBestChoice(ArrayList<Carta> cardsTaken, int tableCards) {
		CardCombination bestChoice = null;
		int carte = 0, denara = 0;
		if(cardsTaken!= null){
			carte = cardsTaken.size();
			for(Carta carta: cardsTaken){
				if (carta.getSeme() == Carta.DENARA){
					denara++;
				}
			}
			
		}
		
		int primieraPoints = getPrimieraPoints(cardsTaken);
		
		if ((hCardCombination != null) && (hCardCombination.size() > 0)){
			for(CardCombination cardCombination:hCardCombination){
				if (bestChoice == null)
				{
					bestChoice = cardCombination;
				}
				else
				{
					boolean took = false;
					
					//always clean the table if possible
					if ((cardCombination.getCarte().size() == tableCards) && (bestChoice.getCarte().size() < tableCards))
					{
						bestChoice = cardCombination;
						took = true;
					}	
					
					//take the settebello if possible
					if ((!took) && (cardCombination.isSettebello()) && (!bestChoice.isSettebello()))
					{
						bestChoice = cardCombination;
						took = true;
					}		
					
					if ((!took) && (primieraPoints < 78))
					{
						ArrayList<Carta> cardsToBeTaken = new ArrayList<Carta>(cardCombination.getCarte());
						cardsToBeTaken.addAll(cardsTaken);
						ArrayList<Carta> bestChoiceToBeTaken = new ArrayList<Carta>(bestChoice.getCarte());
						bestChoiceToBeTaken.addAll(cardsTaken);
						int cardsToBeTakenPrimieraPoints = getPrimieraPoints(cardsToBeTaken);
						int bestChoiceToBeTakenPrimieraPoints = getPrimieraPoints(bestChoiceToBeTaken);
						
						if ((cardsToBeTakenPrimieraPoints > bestChoiceToBeTakenPrimieraPoints)&&(cardsToBeTakenPrimieraPoints >= 78) )
						{
							bestChoice = cardCombination;
							took = true;
						}
					}	
					
					
					if (!took)
					{
						if (denara <= 5){
							if (denara + cardCombination.getDenara() > 5){
								bestChoice = cardCombination;
								took = true;
							} else if (denara + bestChoice.getDenara() > 5){
								took = true;
							}
						}
					}
					
					if (!took && carte <= 20)	
					{
						if (carte + bestChoice.getNumberofCards() > 20)
						{
							took = true;
						}else if (carte + cardCombination.getNumberofCards() > 20)
						{
							bestChoice = cardCombination;
							took = true;
						}
					}
						
					if (!took)
					{	
						
						if(	(denara <= 5)&&(denara >= 3)&&(carte < 15))
						{
							//prendo le carte che sicuramente mi danno denara
							if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							}
						}
						else if ((denara <= 3)&&(carte > 15 ) && (carte <= 20)) 
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
						else if( (denara <= 4)&&(denara >= 3) && (carte >=  18) )
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
						else if ((denara == 5)&&(carte >=  18)) 
						{
							//prendo soprattutto denara
							if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
							else if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
						}
						else if
							((denara == 5)&&(carte ==  20)) 
						{
							//prendo soprattutto carte
							if(cardCombination.getNumberofCards() > bestChoice.getNumberofCards())
							{
								bestChoice = cardCombination;
							
							}
							else if(cardCombination.getDenara() > bestChoice.getDenara())
							{
								bestChoice = cardCombination;
							}
						}
					}
				}
				
			}
		}
		
		
		return bestChoice;
	}
	
	/**
	 * Counts non-null cards numbered 7.
	 */
	private int numberOfSeven(ArrayList<Carta> cards){
		int retVal = 0;
		for(Carta carta: cards){
			if((carta != null) && (carta.getNumero() == 7)){
				retVal++;
			}
		}
		return retVal;
	}
	
	/**
	 * Sums getNumero over non-null table cards and returns true as soon as a non-null hand card,
	 * checked in the order carta1, carta2, carta3, has that number: table 3 + 4 = 7 with carta2 a
	 * 7 gives true. An empty or all-null table sums to 0 and gives false.
	 */
	public boolean makeP1Scopa(ArrayList<Carta> tableCards, Carta carta1, Carta carta2, Carta carta3){
		Log.v("CardCombination", "##################### START ####################");
		boolean retVal = false;
		int tableCardsValue = 0;
		for(Carta carta: tableCards){
			if (carta != null)
				tableCardsValue+= carta.getNumero();
		}
		if(tableCardsValue > 0){
			if(carta1 != null && tableCardsValue == carta1.getNumero()){
				return true;
			} else if(carta2 != null && tableCardsValue == carta2.getNumero()){
				return true;
			} else if(carta3 != null && tableCardsValue == carta3.getNumero()){
				return true;
			}
		}
		// Reached only when no hand card matched, so this log always reports false.
		Log.v("CardCombination", "##################### END ["+retVal+"]  ####################");
		return retVal;
	}

}
