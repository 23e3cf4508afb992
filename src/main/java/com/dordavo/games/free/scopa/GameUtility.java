/*
 * Works out which table cards a play can capture, for cards that carry a number and a suit (seme).
 * checkUserCanTake lists every capture open to one chosen card. The two CPU methods each pick one
 * hand card and the table cards it takes, and return them in a CPUCapture. All three follow the
 * same order: a take-all case for the ASSO_PIGLIA_TUTTO game type when no table card has number 1,
 * then equal-number matches, then sums that CombinationsGenerator builds from lower-numbered table
 * cards. The CPU methods score candidates through CardCombination counters and let
 * CardCombinations choose; when nothing is chosen, the hand card with the lowest primiera value is
 * laid down.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds only static methods and a constant, so calls share no state; the card maps passed in are
 * only read through get and keySet, never changed here.
 */
public class GameUtility {
	private final static String TAG = "GameUtility";
	

	/**
	 * Returns the captures the given card can make, one list of table cards per option; an empty
	 * outer list means nothing can be taken. Maps are keyed by card id and only their values are
	 * compared. Example: a 5 played against table 5, 3, 2 returns just [5], and sums are not
	 * tried; against table 3, 2, 4 the generator is given 3, 2, 4 with target 5.
	 */
	public static ArrayList<ArrayList<Carta>> checkUserCanTake(
			HashMap<String, UserCard> tableCurrentCards, int GAME_TYPE,
			 final UserCard userCard) {


		// Filled in place; both early returns hand back whatever it holds at that point.
		ArrayList<ArrayList<Carta>> retVal = new  ArrayList<ArrayList<Carta>>();
		//Check which table cards the user can take with his card
		if (tableCurrentCards != null && tableCurrentCards.size() > 0) {

			
			// Take-all case: a played card numbered 1, with no card numbered 1 on the table,
			// captures the whole table as one option.
			if (GAME_TYPE == GameInfo.ASSO_PIGLIA_TUTTO) {
				// Get Asso
				if (userCard != null && userCard.getCard() != null
						&& userCard.getCard().getNumero() == 1) {

					int assoCounter = 0;
					int totalTableCards = 0;
					Set<String> tcSet4a = tableCurrentCards.keySet();
					Iterator<String> tcIt4a = tcSet4a.iterator();
					
					ArrayList<Carta> allCards = new ArrayList<Carta>();
					while (tcIt4a.hasNext()) {
						// Counts every key, including keys mapped to null, while allCards skips
						// null entries, so the count can exceed the list size.
						totalTableCards++;
						final String _id = tcIt4a.next();

						final UserCard uCard = tableCurrentCards.get(_id);
						if (uCard != null) {
							allCards.add(uCard.getCard());

							if (uCard.getCard().getNumero() == 1) {
								assoCounter++;
							}
						}
					}
					
					// Example: table 3, 7, 10 and a played 1 gives the single option [3, 7, 10].
					// If a 1 lies on the table, control falls through to the matching below, where
					// that 1 is an equal match.
					if (assoCounter == 0 && totalTableCards > 0) {
						retVal.add(allCards);
						
						return retVal;
					}

				}
			}

			// Only table cards numbered below the played card go here, since a higher card alone
			// already exceeds the target sum.
			final ArrayList<Carta> tablecardForCombinations = new ArrayList<Carta>();

			final Set<String> tcSet = tableCurrentCards.keySet();
			final Iterator<String> tcIt = tcSet.iterator();

			while (tcIt.hasNext()) {

				final String _id = tcIt.next();

				final UserCard uCard = tableCurrentCards.get(_id);

				if(uCard!= null){
				// Equal number: each such table card becomes its own one-card option, so two table
				// 5s against a played 5 give two options.
				if (uCard.getCard().getNumero() == userCard.getCard()
						.getNumero()) {
					
					final ArrayList<Carta> singletaken = new ArrayList<Carta>();
					
					singletaken.add(uCard.getCard());
					retVal.add(singletaken);
					
				} else if (uCard.getCard().getNumero() < userCard.getCard()
						.getNumero()) {

					tablecardForCombinations.add(uCard.getCard());
				}
			}
			}
			
			// Equal matches win over sums: the generator is only asked when no table card has the
			// played number.
			if(retVal.size()>0){
				// WARNING: here we may have more than one sequence
				return retVal;
			}

			// Asks for subsets of the lower cards aimed at the played card's number.
			CombinationsGenerator combinationGenerator = new CombinationsGenerator();
			combinationGenerator.generateCombinations(tablecardForCombinations,
					userCard.getCard().getNumero(), false);

			CardCombinations cardCombinations = combinationGenerator.getCardCombinations();

			// Null or an empty result means no sum was found, so the method returns the empty
			// list.
			if (cardCombinations != null && cardCombinations.getSize() > 0) {


				final ArrayList<CardCombination> combinations = cardCombinations
						.getCardCombination();

				// Each generated combination is added as its own option through its card list.
				for (CardCombination cardCombination : combinations) {
					
					

					retVal.add(cardCombination.getCarte());
				}
				
			}

		}


		return retVal;
	}
	
	


	/**
	 * Chooses the CPU move: setCpuCard gets the hand card and addTableCard each captured table
	 * card. Search stops at the first hit at each stage: the first equal-number match ends the
	 * matching scan, and during the sum search the loop over hand cards stops as soon as
	 * CardCombinations returns a choice. cardTakenByPlayerCPU and totalTableCards only pass
	 * through to the scoring calls.
	 */
	public static CPUCapture checkCPUPlayerCanSelect_Basic(  final HashMap<String, UserCard> tableCurrentCards,
			final int GAME_TYPE, final HashMap<String, UserCard> andHandCards, final ArrayList<Carta> cardTakenByPlayerCPU){

		final CPUCapture cpuCapture = new CPUCapture();
		// Set by the first equal-number match; it ends both matching loops and sends that match
		// straight to scoring.
		boolean single_taken = false;
		boolean assoPigliaTutto= false; 
		final CardCombinations combinations = new CardCombinations();
		// Keyed by hand card id: the table cards numbered below that hand card, later used as sum
		// candidates for it.
		final HashMap<String,ArrayList<Carta>>	tablecardForCombinations = new HashMap<String, ArrayList<Carta>>();
		int assoCounter=0;
		int totalTableCards =0;
		if (tableCurrentCards != null && tableCurrentCards.size() > 0) 
		{		
			
			
			// Counts the table cards and those numbered 1, which decide whether the take-all case
			// applies.
			final Set<String> tcSet = tableCurrentCards.keySet();
			final Iterator<String> tcIt = tcSet.iterator();
			while( tcIt.hasNext()){
				totalTableCards++;
				final String _id = tcIt.next();
				final UserCard uCard = tableCurrentCards.get(_id);
				if(uCard != null)
				if(uCard.getCard().getNumero() == 1){
					assoCounter++;
				}
			}
			
			if(GAME_TYPE == GameInfo.ASSO_PIGLIA_TUTTO) 
			{				
				//AssoPigliaTutto has "Pigliatutto" combination in case there is at least one "Asso" 
				//in player hand
				if(assoCounter ==0 && totalTableCards >0)
					{
					
					// If several hand cards are numbered 1, the last one met in map iteration
					// order is kept as the playing card.
					boolean takeAll = false;
					final CardCombination assoCC = new CardCombination();
					final Set<String> andCSet = andHandCards.keySet();
					final Iterator<String> andIt = andCSet.iterator();
					while(andIt.hasNext()){
						final String _id = andIt.next();
						final UserCard uCard = andHandCards.get(_id);
						if(uCard != null)
						if(uCard.getCard().getNumero() == 1){
							
							takeAll = true;
							assoCC.setHandCardNumber(_id);
						}
					}		
					
					// Builds one combination from the whole table, adding up per card the DENARA
					// count, the settebello flag for a DENARA 7, the number sum, the primiera
					// total and maximum, and an id made of number then suit.
					if(takeAll)
					{
						// At this point we will have all the table cards
						int numofcards =0;
						final Set<String> tcSet2 = tableCurrentCards.keySet();
						final Iterator<String> tcIt2 = tcSet2.iterator();
						while(tcIt2.hasNext()){
							final String _id =   tcIt2.next();
							final UserCard uCard = tableCurrentCards.get(_id);
							final Carta _appCard_asso = uCard.getCard();
							assoCC.addCarta(_appCard_asso);
							if(_appCard_asso.getSeme() == Carta.DENARA) {					
								assoCC.addDenara();
								if(_appCard_asso.getNumero() == 7){
									assoCC.setSettebello(true);
								}
							}
							assoCC.addTotalPoints(_appCard_asso.getNumero());
							assoCC.addPrimieraPoint(_appCard_asso.getValueForPrimiera());
							assoCC.setMaxPrimieraPoint(_appCard_asso.getValueForPrimiera());
							assoCC.addCombinationID(_appCard_asso.getNumero()+""+ _appCard_asso.getSeme());
							numofcards++;
						}
						assoCC.setNumberofCards(numofcards);
						combinations.addCardCombination(assoCC);
						
						assoCC.setNumberofCards(numofcards);
						combinations.addCardCombination(assoCC);

						// Makes the equal-match scan below be skipped, so the take-all option is
						// the one passed to getBestChoice.
						assoPigliaTutto = true;
					}
				}
			}
			if(!assoPigliaTutto)
			{		
				// Pairs every table card with every hand card, sorting each pair into sum
				// candidate or equal match.
				final Set<String> tcSet1 = tableCurrentCards.keySet();
				final Iterator<String> tcIt1 = tcSet1.iterator();
				
				//Try to make combination 
				while( tcIt1.hasNext())
				{
					final String _id = tcIt1.next();
					final UserCard tcCard = tableCurrentCards.get(_id);
					final Carta _appCard = tcCard.getCard();
						
					final Set<String> andCSet = andHandCards.keySet();
					final Iterator<String> andIt = andCSet.iterator();
					while(andIt.hasNext())
					{
						final String _andCId =   andIt.next();
						final UserCard andCard = andHandCards.get(_andCId);
						if(andCard!=null && andCard.getCard() !=null)
						{	
							// Hand card higher: the table card becomes a sum candidate for it.
							// Example: hand 7 against table 3 and 2 stores [3, 2] under the 7's
							// id.
							if(andCard.getCard().getNumero() > _appCard.getNumero()){
								if(tablecardForCombinations.get(_andCId)!= null)
								{
									tablecardForCombinations.get(_andCId).add(_appCard);
								}
								else
								{
									final ArrayList<Carta> _a = new ArrayList<Carta>();
									_a.add(_appCard);
									tablecardForCombinations.put(_andCId, _a);
								}									
																	
							}	
							else if(andCard.getCard().getNumero() == _appCard.getNumero())
							{
								// Equal match scored from the table card alone; the hand card is
								// counted only through the card count of 2 and is not in the card
								// list, unlike sum captures below.
								final CardCombination cc = new CardCombination();
								cc.addCarta(_appCard);						 
									if(_appCard.getSeme() == Carta.DENARA) {					
										cc.addDenara();
										if(_appCard.getNumero() == 7){
											cc.setSettebello(true);
										}
									}
									cc.addTotalPoints(_appCard.getNumero());
									cc.addPrimieraPoint(_appCard.getValueForPrimiera());
									cc.setMaxPrimieraPoint(_appCard.getValueForPrimiera());
									cc.addCombinationID(""+_appCard.getNumero()+_appCard.getSeme());
									cc.setNumberofCards(2);
									cc.setHandCardNumber(_andCId);
									
									//No need to add several card to single taken
									single_taken = true;

									combinations.addCardCombination(cc);
									break;
									
							}
						}
						// Ends the table scan as well, so only the first equal match in iteration
						// order is recorded and later table cards never reach the sum lists.
						if(single_taken == true){
							break;
						}
					}
					
				} // Here search for best combination over all combinations
			}
		}
		
		String pListCard = null;
		ArrayList<Carta> _list2btaken = null;
		boolean goon = true;
		
		// A take-all or equal match is tried first; goon turns false only if getBestChoice
		// actually returns a choice.
		if(assoPigliaTutto || single_taken)
		{
			final CardCombination comb2bTaken = combinations.getBestChoice(cardTakenByPlayerCPU,totalTableCards);
			if(comb2bTaken!= null){
					pListCard = comb2bTaken.getHandCardNumber();
					_list2btaken = comb2bTaken.getCarte();
					goon = false;
			}
		}
		

		
		if(goon )
		{
			
			boolean tryMultiple = true;
			// Reached when no capture was chosen above; if combinations is still empty,
			// tryMultiple stays true and the sum search runs.
			final CardCombination comb2bTaken = combinations.getBestChoice(cardTakenByPlayerCPU,totalTableCards);
			if(comb2bTaken!= null){
					pListCard = comb2bTaken.getHandCardNumber();
					_list2btaken = comb2bTaken.getCarte();
					tryMultiple = false;
			}

			if(tryMultiple)
			{
				boolean keepOn=true;
				final Set<String> tcForCombSet = tablecardForCombinations.keySet();
				final Iterator<String> tcForCombIt = tcForCombSet.iterator();
				// Hand cards are tried one at a time in map order; keepOn stops the loop at the
				// first hand card after which getBestChoice returns something.
				while(tcForCombIt.hasNext() && keepOn){
					final String _alCardsId = tcForCombIt.next();
					final ArrayList<Carta> _alCards = tablecardForCombinations.get(_alCardsId);
					if(_alCards!= null && _alCards.size()>0){
					final CombinationsGenerator combinationGenerator = new CombinationsGenerator();
					// The target is the hand card's number, and the candidates are only the table
					// cards below it.
					combinationGenerator.generateCombinations(_alCards,
							andHandCards.get(_alCardsId).getCard().getNumero(), false);
					
					final CardCombinations cardCombinations = combinationGenerator.getCardCombinations();

					if(cardCombinations!= null){

						final CardCombination bestChoice  = cardCombinations.getBestChoiceBasic(andHandCards.get(_alCardsId).getCard().getNumero(),cardTakenByPlayerCPU,totalTableCards);
						if(bestChoice!= null)
						{
		
							// Adds the hand card into the chosen sum and into its counters, so its
							// score covers the hand card as well as the table cards.
							bestChoice.setHandCardNumber(_alCardsId);
							bestChoice.addCarta(andHandCards.get(_alCardsId).getCard());
							
							if(andHandCards.get(_alCardsId).getCard().getSeme()==Carta.DENARA){
								bestChoice.addDenara();
								if(andHandCards.get(_alCardsId).getCard().getNumero() ==7){
									bestChoice.setSettebello(true);
								}
							}
							
							bestChoice.addTotalPoints(andHandCards.get(_alCardsId).getCard().getNumero());
							bestChoice.addPrimieraPoint(andHandCards.get(_alCardsId).getCard().getValueForPrimiera());
							bestChoice.setMaxPrimieraPoint(andHandCards.get(_alCardsId).getCard().getValueForPrimiera());
							bestChoice.addCombinationID(""+andHandCards.get(_alCardsId).getCard().getNumero()+andHandCards.get(_alCardsId).getCard().getSeme());
							
							combinations.addCardCombination(bestChoice);
							
						}
					}
					final CardCombination _comb2bTaken = combinations.getBestChoice(cardTakenByPlayerCPU,totalTableCards);
					if(_comb2bTaken!= null){
							pListCard = _comb2bTaken.getHandCardNumber();
							_list2btaken = _comb2bTaken.getCarte();
							keepOn = false;
					}
					}
				}
			}
			
		}
		
		
		// Capture path: table cards are matched again by number and suit, so CPUCapture receives
		// only list cards equal to a card on the table; a hand card placed in a sum list is left
		// out unless the table holds an identical card.
		if(_list2btaken!=null)
		{
			final Set<String> tcSet = tableCurrentCards.keySet();
			final Iterator<String> tcIt = tcSet.iterator();
			while( tcIt.hasNext())
			{
				final String _id =  tcIt.next();
				final UserCard uCard = tableCurrentCards.get(_id);
				final Carta _appCard = uCard.getCard();
				for(Carta carta : _list2btaken)
				{
					if(carta != null && carta.getNumero() == _appCard.getNumero() &&
							carta.getSeme() == _appCard.getSeme() )
					{
						cpuCapture.addTableCard(carta);
					}
				}
			}
			
			final Set<String> andCSet = andHandCards.keySet();
			final Iterator<String> andIt = andCSet.iterator();
			
			while(andIt.hasNext())
			{
				final String _id =   andIt.next();
				// The hand card is found by id with a case-insensitive comparison; if none
				// matches, no CPU card is set.
				if((pListCard != null) && (pListCard.equalsIgnoreCase(_id)))
				{
					final UserCard uCard = andHandCards.get(_id);
					cpuCapture.setCpuCard(uCard.getCard());
					break;
				}
			}		

		}
		else
		{	
			// No capture: lays down the hand card with the lowest getValueForPrimiera. The
			// comparison is strict, so on ties the first card met is kept. Example: values 21, 10,
			// 10 pick the first card with 10.
			Carta _2bput = null;
			final Set<String> andCSet = andHandCards.keySet();
			final Iterator<String> andIt = andCSet.iterator();
			
			while(andIt.hasNext()){
				
				final String _id =   andIt.next();
				final UserCard uCard = andHandCards.get(_id);
				if(_2bput == null){
					_2bput = uCard.getCard();
				}
				else{
					final Carta _appC =  uCard.getCard();
					if(_appC.getValueForPrimiera()<_2bput.getValueForPrimiera())
					{
						_2bput = _appC;
					}
				}
			}
			
			cpuCapture.setCpuCard(_2bput);
			
		}
		
		return cpuCapture;
	}


	
	/**
	 * Same output as the basic method, but it gathers more before choosing: every equal match of
	 * every hand card becomes an option, each hand card with sum candidates adds its own best sum,
	 * and one getBestChoice call then picks among all of them. Sums are scored with getBestChoice
	 * here rather than getBestChoiceBasic.
	 */
	public static CPUCapture checkCPUPlayerCanSelect_Advanced( final HashMap<String, UserCard> tableCurrentCards,
			final int GAME_TYPE, final HashMap<String, UserCard> andHandCards, final ArrayList<Carta> cardTakenByPlayerCPU){

		final CPUCapture cpuCapture = new CPUCapture();
		boolean assoPigliaTutto= false; 
	
		final CardCombinations combinations = new CardCombinations();
		final HashMap<String,ArrayList<Carta>>	tablecardForCombinations = new HashMap<String, ArrayList<Carta>>();
		// Per hand card id, true once that card has an equal match; after that it only records
		// more equal matches and gathers no sum candidates.
		final HashMap<String,Boolean>	 single_taken = new HashMap<String, Boolean>();
		
		int assoCounter=0;
		int totalTableCards =0;
		if (tableCurrentCards != null && tableCurrentCards.size() > 0) 
		{	
			
			final Set<String> tcSet = tableCurrentCards.keySet();
			final Iterator<String> tcIt = tcSet.iterator();
			while( tcIt.hasNext()){
				totalTableCards++;
				final String _id = tcIt.next();
				final UserCard uCard = tableCurrentCards.get(_id);
				if(uCard != null)
				if(uCard.getCard().getNumero() == 1){
					assoCounter++;
				}
			}
			
			if(GAME_TYPE == GameInfo.ASSO_PIGLIA_TUTTO) 
			{			

				//AssoPigliaTutto has "Pigliatutto" combination in case there is at least one "Asso" 
				//in player hand
				if(assoCounter ==0 && totalTableCards >0)
					{

					boolean takeAll = false;
					final CardCombination assoCC = new CardCombination();
					final Set<String> andCSet = andHandCards.keySet();
					final Iterator<String> andIt = andCSet.iterator();
					while(andIt.hasNext()){
						
						final String _id =   andIt.next();
						final UserCard uCard = andHandCards.get(_id);
						if(uCard != null)
						if(uCard.getCard().getNumero() == 1){
							
							takeAll = true;
							assoCC.setHandCardNumber(_id);
						}
					}
					
					
					if(takeAll)
					{
						// At this point we will have all the table cards
						int numofcards =0;
						final Set<String> tcSet2 = tableCurrentCards.keySet();
						final Iterator<String> tcIt2 = tcSet2.iterator();
						while(tcIt2.hasNext()){
							
							final String _id = tcIt2.next();
							final UserCard uCard = tableCurrentCards.get(_id);
							final Carta _appCard_asso = uCard.getCard();
							assoCC.addCarta(_appCard_asso);
							if(_appCard_asso.getSeme() == Carta.DENARA) {					
								assoCC.addDenara();
								if(_appCard_asso.getNumero() == 7){
									assoCC.setSettebello(true);
								}
							}
							assoCC.addTotalPoints(_appCard_asso.getNumero());
							assoCC.addPrimieraPoint(_appCard_asso.getValueForPrimiera());
							assoCC.setMaxPrimieraPoint(_appCard_asso.getValueForPrimiera());
							assoCC.addCombinationID(_appCard_asso.getNumero()+""+ _appCard_asso.getSeme());
							numofcards++;
						}
						assoCC.setNumberofCards(numofcards);
						combinations.addCardCombination(assoCC);

						assoPigliaTutto = true;
					}
				}
			}
			
			if(!assoPigliaTutto)
			{		
				final Set<String> tcSet1 = tableCurrentCards.keySet();
				final Iterator<String> tcIt1 = tcSet1.iterator();
				
				//Try to make combination 
				while( tcIt1.hasNext())
				{
					final String _id = tcIt1.next();
					final UserCard tcCard = tableCurrentCards.get(_id);
					final Carta _appCard = tcCard.getCard();
						
					final Set<String> andCSet = andHandCards.keySet();
					final Iterator<String> andIt = andCSet.iterator();
					while(andIt.hasNext())
					{
						final String _andCId = andIt.next();
						final UserCard andCard = andHandCards.get(_andCId);
						if(andCard!=null && andCard.getCard() !=null)
						{	
							// Hand card already matched: a further equal table card adds another
							// one-card option, and lower table cards are ignored for it.
							if(single_taken.get(_andCId) != null && single_taken.get(_andCId))
							{
								if(andCard.getCard().getNumero() == _appCard.getNumero())
								{

									final CardCombination cc = new CardCombination();
									cc.addCarta(_appCard);						 
									if(_appCard.getSeme() == Carta.DENARA) {					
										cc.addDenara();
										if(_appCard.getNumero() == 7){
											cc.setSettebello(true);
										}
									}
									cc.addTotalPoints(_appCard.getNumero());
									cc.addPrimieraPoint(_appCard.getValueForPrimiera());
									cc.setMaxPrimieraPoint(_appCard.getValueForPrimiera());
									cc.addCombinationID(""+_appCard.getNumero()+_appCard.getSeme());
									cc.setNumberofCards(2);
									cc.setHandCardNumber(_andCId);
									combinations.addCardCombination(cc);
								}
							}
							else
							{
							
							// Sum candidate gathering for hand cards that have no equal match yet,
							// as in the basic method.
							if(andCard.getCard().getNumero() > _appCard.getNumero()){
								if(tablecardForCombinations.get(_andCId)!= null)
								{
									tablecardForCombinations.get(_andCId).add(_appCard);
								}
								else
								{
									final ArrayList<Carta> _a = new ArrayList<Carta>();
									_a.add(_appCard);
									tablecardForCombinations.put(_andCId, _a);
								}									
																	
							}	
							else if(andCard.getCard().getNumero() == _appCard.getNumero())
							{
								// Unlike the basic method, no loop is left here, so other hand
								// cards and later table cards still get checked.
								final CardCombination cc = new CardCombination();
								cc.addCarta(_appCard);						 
									if(_appCard.getSeme() == Carta.DENARA) {					
										cc.addDenara();
										if(_appCard.getNumero() == 7){
											cc.setSettebello(true);
										}
									}
									cc.addTotalPoints(_appCard.getNumero());
									cc.addPrimieraPoint(_appCard.getValueForPrimiera());
									cc.setMaxPrimieraPoint(_appCard.getValueForPrimiera());
									cc.addCombinationID(""+_appCard.getNumero()+_appCard.getSeme());
									cc.setNumberofCards(2);
									cc.setHandCardNumber(_andCId);
									
									combinations.addCardCombination(cc);
									single_taken.put(_andCId, true);
									// A hand card taking a single card is no longer used for sums
									if(tablecardForCombinations.get(_andCId)!= null){
										// Removing the list drops candidates gathered from earlier
										// table cards, and the check above keeps later ones out,
										// so this hand card never forms a sum.
										tablecardForCombinations.remove(_andCId);
									}
									
							}
							}
						}
						
					}
					
				} // Here search for best combination over all combinations
			}
		}
		
		String pListCard = null;
		ArrayList<Carta> _list2btaken = null;
		final boolean goon = true;
		
		if(goon )
		{
			final Set<String> tcForCombSet = tablecardForCombinations.keySet();
			final Iterator<String> tcForCombIt = tcForCombSet.iterator();
			// Every hand card with candidates adds its best sum to the shared pool before any
			// choice is made.
			while(tcForCombIt.hasNext()){
				final String _alCardsId = tcForCombIt.next();
				final ArrayList<Carta> _alCards = tablecardForCombinations.get(_alCardsId);
				if(_alCards!= null && _alCards.size()>0){
				final CombinationsGenerator combinationGenerator = new CombinationsGenerator();
				combinationGenerator.generateCombinations(_alCards,
						andHandCards.get(_alCardsId).getCard().getNumero(), false);
				
				final CardCombinations cardCombinations = combinationGenerator.getCardCombinations();

				if(cardCombinations!= null){

					// The best sum for this hand card is scored against its own number as the
					// target.
					final CardCombination bestChoice  = cardCombinations.getBestChoice(andHandCards.get(_alCardsId).getCard().getNumero(),cardTakenByPlayerCPU,totalTableCards);
					if(bestChoice!= null)
					{
	
						// Hand card details are added to the chosen sum in the same way as in the
						// basic method.
						bestChoice.setHandCardNumber(_alCardsId);
						bestChoice.addCarta(andHandCards.get(_alCardsId).getCard());
						
						if(andHandCards.get(_alCardsId).getCard().getSeme()==Carta.DENARA){
							bestChoice.addDenara();
							if(andHandCards.get(_alCardsId).getCard().getNumero() ==7){
								bestChoice.setSettebello(true);
							}
						}
						
						bestChoice.addTotalPoints(andHandCards.get(_alCardsId).getCard().getNumero());
						bestChoice.addPrimieraPoint(andHandCards.get(_alCardsId).getCard().getValueForPrimiera());
						bestChoice.setMaxPrimieraPoint(andHandCards.get(_alCardsId).getCard().getValueForPrimiera());
						bestChoice.addCombinationID(""+andHandCards.get(_alCardsId).getCard().getNumero()+andHandCards.get(_alCardsId).getCard().getSeme());
						
						combinations.addCardCombination(bestChoice);
						
					}
				}
				}
			}
			
			// Pick the best of all collected combinations
			final CardCombination comb2bTaken = combinations.getBestChoice(cardTakenByPlayerCPU,totalTableCards);
			if(comb2bTaken!= null){
					pListCard = comb2bTaken.getHandCardNumber();
					_list2btaken = comb2bTaken.getCarte();
					if(comb2bTaken.isAssoPigliaTuttoComb()){}
			}
			
		}
		
		
		// Same capture output as the basic method: table cards are matched by number and suit, and
		// the hand card is found by case-insensitive id.
		if(_list2btaken!=null)
		{
			final Set<String> tcSet = tableCurrentCards.keySet();
			final Iterator<String> tcIt = tcSet.iterator();
			while( tcIt.hasNext())
			{
				final String _id =  tcIt.next();
				final UserCard uCard = tableCurrentCards.get(_id);
				final Carta _appCard = uCard.getCard();
				for(Carta carta : _list2btaken)
				{
					if(carta != null && carta.getNumero() == _appCard.getNumero() &&
							carta.getSeme() == _appCard.getSeme() )
					{
						cpuCapture.addTableCard(carta);
					}
				}
			}
			
			final Set<String> andCSet = andHandCards.keySet();
			final Iterator<String> andIt = andCSet.iterator();
			
			while(andIt.hasNext())
			{
				final String _id =   andIt.next();
				if((pListCard != null) && (pListCard.equalsIgnoreCase(_id)))
				{
					final UserCard uCard = andHandCards.get(_id);
					cpuCapture.setCpuCard(uCard.getCard());
					break;
				}
			}		

		}
		else
		{	
			// No capture: lays down the lowest primiera value hand card, and the first one met
			// wins ties.
			Carta _2bput = null;
			final Set<String> andCSet = andHandCards.keySet();
			final Iterator<String> andIt = andCSet.iterator();
			
			while(andIt.hasNext()){
				
				final String _id =   andIt.next();
				final UserCard uCard = andHandCards.get(_id);
				if(_2bput == null){
					_2bput = uCard.getCard();
				}
				else{
					final Carta _appC =  uCard.getCard();
					if(_appC.getValueForPrimiera()<_2bput.getValueForPrimiera())
					{
						_2bput = _appC;
					}
				}
			}
			
			cpuCapture.setCpuCard(_2bput);
			
		}
		
		return cpuCapture;
	}
	
}
