package com.dordavo.games.free.scopa;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.dordavo.common.networking.games.UserCard;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class ScopaOnline extends DordavoActivity {

	/**
	 * These static values are rewritten by setTabletPositions and setXwvgaPositions and are shared
	 * by every instance.
	 */
	protected static int A_CARD_INCLINATION = 25;                   // Max Angle for a played card by and-player
	protected static int U_CARD_INCLINATION_STEP0 = 10;              // Initial Angle for a user card
	protected static int U_CARD_INCLINATION_STEP1 = 15;             // First step Angle for a user card
	protected static int U_CARD_INCLINATION_STEP2 = 30;

	protected double magnify = 1.5;                        // Coefficiente di magnificazione delle carte
	private float aCardInclination = 0;

	public int dealer = 1;
	public int cardHeight = 185;
	public int cardWidth = 116;
	public int deviceWidth = 480;
	public int deviceHeight = 800;
	public boolean RESUMED = false;
	public boolean continueGame = false;
	public long starTime;
	public long E_TIME;
	public static double xFactor;

	public int gameAreaMarginRight = 470;
	public int gameAreaMarginLeft = 88;
	public int gameAreaMarginTop = 260;
	public int gameAreaMarginBottom = 555;
	private float cardInitAnimationYPosition;
	private int andMovesAnimation_TOP_MARGIN;

	HashMap<String, ImageView> userHandCardsImgs;
	HashMap<String, UserCard> userHandCards;

	HashMap<String, ImageView> andHandCardsImgs;
	HashMap<String, UserCard> andHandCards;

	HashMap<String, ImageView> tableCurrentCardsImgs;
	HashMap<String, UserCard> tableCurrentCards;

	ArrayList<int[]> tableCardsInitialPositions;
	ArrayList<int[]> userHandCardsInitialPositions;
	ArrayList<int[]> andHandCardsInitialPositions;

	ArrayList<Integer> andPossiblePutXPosition;
	ArrayList<Integer> andPossiblePutYPosition;

	HashMap<String, Float> cardsOnTheTableInclination;

	LastHandCards lastHandCards;

	int footerDeltaMovement;

	ImageView header;
	ImageView footer;

	boolean footerIsHidden;
	private static ImageView mano_full_player;
	boolean isEffectsEnabled;
	private static Handler mHandler;
	private static Chronometer mChronometer;
	boolean active;

	/**
	 * Each entry is {x, y} for one of the three and-player hand slots. When checkLongCards is
	 * true, the row moves up from 80 to 40.
	 */
	private void fillTabletTableCardPositionAnd(){
		int yPos = 80;
		if(checkLongCards()){
			yPos = 40;
		}
		andHandCardsInitialPositions = new ArrayList<int[]>();

		int cardLoc1[] = {63, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int cardLoc2[] = {242, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int cardLoc3[] = {421, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}

	/**
	 * Four {x, y} slots for the initial table cards, all on one row.
	 */
	private void fillTabletTableCardsInitialPositions(){
		int yPos = 392;
		tableCardsInitialPositions = new ArrayList<int[]>();

		int cardLoc1[] = {50, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int cardLoc2[] = {178, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int cardLoc3[] = {306, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int cardLoc4[] = {434, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}

	/**
	 * Sets the tablet layout values and fills the random lay-down position lists. It must run
	 * before any and-player card is laid on the table.
	 */
	private void setTabletPositions(){
		cardHeight = 185;
		xFactor = 1;
		if(checkLongCards()){
			cardHeight = 228;
			xFactor = 0.9;
			cardInitAnimationYPosition = 1300;
			andMovesAnimation_TOP_MARGIN = 210;
			magnify = 1.2;
		}else{
			cardHeight = 185;
			xFactor = 1;
			cardInitAnimationYPosition = 1000;
			andMovesAnimation_TOP_MARGIN = 190;
			magnify = 1.5;
		}

		cardWidth = 116;
		deviceWidth = 1024;
		deviceHeight = 600;
		gameAreaMarginRight = 590;
		gameAreaMarginLeft = 0;
		gameAreaMarginTop = 284;
		gameAreaMarginBottom = 686;
		A_CARD_INCLINATION = 25;
		U_CARD_INCLINATION_STEP0 = 10;
		U_CARD_INCLINATION_STEP1 = 15;
		U_CARD_INCLINATION_STEP2 = 30;

		andPossiblePutXPosition = new ArrayList<Integer>();
		andPossiblePutYPosition = new ArrayList<Integer>();

		// Y choices stop 100 above the bottom margin. On the tablet layout this gives 284..586,
		// 303 values.
		for (int i = gameAreaMarginTop; i <= gameAreaMarginBottom - 100; i++) {
			andPossiblePutYPosition.add(i);
		}
		for (int i = 90; i <= 450; i++) {
			andPossiblePutXPosition.add(i);
		}

		footerDeltaMovement = 300;

	}

	private void fillXwvgaTableCardPositionPlayer(){
		userHandCardsInitialPositions = new ArrayList<int[]>();

		int cardLoc1[] = new int[2];
		int yPos = 900;
		if(checkLongCards()){
			yPos = 900;
		}
		cardLoc1[0] = 150;
		cardLoc1[1] = yPos;
		userHandCardsInitialPositions.add(cardLoc1);

		int cardLoc2[] = {342, yPos};
		userHandCardsInitialPositions.add(cardLoc2);

		int cardLoc3[] = {534, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}

	private void fillXwvgaTableCardPositionAnd(){
		int yPos = 150;
		if(checkLongCards()){
			yPos = 110;
		}

		andHandCardsInitialPositions = new ArrayList<int[]>();

		int cardLoc1[] = {150, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int cardLoc2[] = {342, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int cardLoc3[] = {534, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}

	/**
	 * Four {x, y} slots for the initial table cards on the XWVGA layout, spaced 178 apart.
	 */
	private void fillXwvgaTableCardsInitialPositions(){
		int yPos = 500;

		tableCardsInitialPositions = new ArrayList<int[]>();

		int cardLoc1[] = {75, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int cardLoc2[] = {253, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int cardLoc3[] = {431, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int cardLoc4[] = {609, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}

	/**
	 * Initializes class members with XWVGA screen layout parameters
	 */
	private void setXwvgaPositions(){
		cardHeight = 185;
		xFactor = 1;
		if(checkLongCards()){
			cardHeight = 228;
			xFactor = 1.0;
			cardInitAnimationYPosition = 1300;
			andMovesAnimation_TOP_MARGIN = 280;
			magnify = 1.2;
		}else{
			cardHeight = 185;
			xFactor = 1;
			cardInitAnimationYPosition = 1000;
			andMovesAnimation_TOP_MARGIN = 280;
			magnify = 1.2;
		}

		cardWidth = 116;
		deviceWidth = 1280;
		deviceHeight = 800;
		gameAreaMarginRight = 790;
		gameAreaMarginLeft = 10;
		gameAreaMarginTop = 356;
		gameAreaMarginBottom = 855;
		A_CARD_INCLINATION = 25;
		U_CARD_INCLINATION_STEP0 = 10;
		U_CARD_INCLINATION_STEP1 = 15;
		U_CARD_INCLINATION_STEP2 = 30;

		andPossiblePutXPosition = new ArrayList<Integer>();
		andPossiblePutYPosition = new ArrayList<Integer>();

		// On this layout the Y choices run 356..755, and the X choices below run 150..650.
		for (int i = gameAreaMarginTop; i <= gameAreaMarginBottom - 100; i++) {
			andPossiblePutYPosition.add(i);
		}
		for (int i = 150; i <= 650; i++) {
			andPossiblePutXPosition.add(i);
		}

		footerDeltaMovement = 400;

	}

	/**
	 * Effettua la smazzata iniziale
	 */
	private void putCardsOnTable(){
		Animation anim = new AlphaAnimation(0, 1);                                           //At begin all element are Invisibles
		anim.setDuration(200);
		anim.setStartOffset(1500);

		long clockStartOffset = anim.getStartOffset();
		long clockDuration = anim.getDuration();
		// The chronometer fades in after 1500 ms over 200 ms. The callback runs 700 ms after that,
		// at 2400 ms.
		long startPlayerCardsMovesAfter = clockStartOffset + clockDuration;

		mHandler.postDelayed(new Runnable() {            // Avvia il cronometro
			@Override
			public void run() {
				// Callbacks can fire after the activity is no longer active. The flag keeps them
				// from touching views and the chronometer then.
				if ( active )
				{
					mChronometer.stop();

					if (continueGame || RESUMED) {
						// On resume the base is moved back by the saved elapsed time E_TIME, so
						// the display continues from that value instead of zero.
						starTime = SystemClock.elapsedRealtime() - E_TIME;              // Imposta lo start time del cronometro al precedente valore salvato.
						mChronometer.setBase(starTime);
					} else {
						starTime = SystemClock.elapsedRealtime();
						mChronometer.setBase(starTime);                                  // altrimenti il cronometro riparte da zero.
					}
					mChronometer.start();

					// With dealer 0 the player may act once the deal ends. Otherwise only the
					// header and footer are reset.
					if (dealer == 0) {
						setPlayerCardsListener();
					} else {
						if (footerIsHidden) {
							header.setBackgroundResource(R.drawable.header_tavolo_1);
							mano_full_player.setVisibility(View.INVISIBLE);
						} else {
							header.setBackgroundResource(R.drawable.header_tavolo_1);
							footer.setBackgroundResource(R.drawable.footer_tavolo);
						}
					}
				}
				}
		}, 700 + startPlayerCardsMovesAfter);

		mChronometer.startAnimation(anim);

		//Mi creo due mappe per mantenerci le refs alle carte del giocatore in mano.
		userHandCards = new HashMap<String, UserCard>(3);
		userHandCardsImgs = new HashMap<String, ImageView>(3);

		//Mi creo due mappe per mantenerci le refs alle carte del computer in mano.
		andHandCards = new HashMap<String, UserCard>(3);
		andHandCardsImgs = new HashMap<String, ImageView>(3);

		//Mi creo due mappe per mantenerci le refs alle carte sul tavolo.
		tableCurrentCards = new HashMap<String, UserCard>();
		tableCurrentCardsImgs = new HashMap<String, ImageView>();

		if (dealer == 0) {
			//Disegno 3 carte per ciascun giocatore e 4 sul tavolo
			if(isEffectsEnabled){
				SoundManager.playSound(this, SoundManager.SMAZZATA_INIZIALE);
			}
			// Each deal call returns the offset the next one continues from, so the batches
			// animate one after another: player, and-player, then the four table cards.
			int offSet = putPlayerCardsByAnd(0,3,1);
			offSet = putAndCardsByAnd(0,3,offSet);
			putTableCardsByAnd(0,4,offSet);
		} else {
			//Disegno 3 carte per ciascun giocatore e 4 sul tavolo
			if(isEffectsEnabled){
				SoundManager.playSound(this, SoundManager.SMAZZATA_INIZIALE);
			}
			// This uses the same chaining, with the and-player's three cards dealt first.
			int offSet = putAndCardsByPlayer(0,3,1);
			offSet = putPlayerCardsByPlayer(0,3,offSet);
			putTableCardsByPlayer(0,4,offSet);
		}

	}

	/**
	 * Muove e/o prende le carte di and
	 * @param capuCapture la mossa dell'avversario
	 */
	@SuppressWarnings("unused")
	protected void andMoves(CPUCapture capuCapture){

		if (!footerIsHidden)   {
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			footer.setBackgroundResource(R.drawable.footer_tavolo);
		}
		else
		{
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			mano_full_player.setVisibility(View.INVISIBLE);
		}

		// Player input stays off while the and-player's move animates. It is turned back on in the
		// lay-down callback or when the hand ends.
		removePlayerCardsListener();                                     // Disabilita il gesture detector del movimento di carte da giocare

		andMovesOrTakeAnimation(capuCapture);
	}

	/**
	 * Returns the String resource id of a given hand card element.
	 * @param carta the playing card
	 * @return the key of the matching card in the and-player's hand, or null
	 */
	private String getHandCardResId(Carta carta)
	{
		String resId = null;

		Set<String> andHandcardsSet = andHandCards.keySet();
		Iterator<String> andHandcardsIt = andHandcardsSet.iterator();
		while (andHandcardsIt.hasNext())
		{
			String key = andHandcardsIt.next();

			UserCard andUC = andHandCards.get(key);
			if (andUC == null)
				continue;

			Carta c = andUC.getCard();
			if ((c != null) && (carta != null))
			{
				// Cards match by name, ignoring case. With several matches, the first in HashMap
				// iteration order wins, and that order is unspecified.
				if (c.getCarta().equalsIgnoreCase(carta.getCarta()))
				{
					resId = key;
					break;
				}
			}
		}

		return resId;
	}

	/**
	 * Anima la carta giocata dall'avversario: la posa sul tavolo oppure effettua la presa.
	 *
	 * @param cpuCapture la mossa dell'avversario
	 */
	@SuppressWarnings("unused")
	private void andMovesOrTakeAnimation(final CPUCapture cpuCapture){
		if(cpuCapture.getCpuCard() != null){

			final Carta andCard = cpuCapture.getCpuCard();

			lastHandCards.setAndCard(andCard);
			lastHandCards.setTableCardsAnd(null);

			final String resId = getHandCardResId(cpuCapture.getCpuCard());

			// resId is null when no card in hand matches. In that case get finds nothing and the
			// move is not animated.
			if(andHandCardsImgs.get(resId) != null){
				final UserCard andUC = andHandCards.get(resId);
				final ImageView andC = andHandCardsImgs.get(resId);

				AnimationSet _animSet1 = getAndCardMoveAnimation(1, andMovesAnimation_TOP_MARGIN);

				// fixTime is when the move animation ends. The card face is swapped then, and the
				// capture or lay-down starts 300 ms later.
				long startOffset = _animSet1.getStartOffset();
				long duration = _animSet1.getDuration();
				long fixTime = startOffset + duration;

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The view is cleared first, so if the asset bitmap is null it stays empty
						// instead of keeping the old image.
						andC.setImageBitmap(null);
						Bitmap bg_andC = Utility.getBitmapFromAsset(resId, getAssets());
						if (bg_andC != null)
							andC.setImageBitmap(bg_andC);

						//Se non c'e' presa, ridimensiona la carta.
						if (cpuCapture.getTableCards() == null || cpuCapture.getTableCards().size() <= 0){
							RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) andC.getLayoutParams();

							// Only a card laid down without a capture is scaled. With tablet long
							// cards, xFactor 0.9 turns height 228 into 205 after truncation.
							float newHeight = (float) (par.height * xFactor);
							float newWidth = (float) (par.width * xFactor);

							par.width = (int) newWidth;
							par.height = (int) newHeight;

							andC.setLayoutParams(par);
						}
					}
				}, fixTime);

				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if ( active )
						{
							if (cpuCapture.getTableCards() != null && cpuCapture.getTableCards().size() > 0){
								if(isEffectsEnabled){
									SoundManager.playSound(ScopaOnline.this, SoundManager.CARTA_CALATA);
								}
								final ArrayList<Carta> tCards = cpuCapture.getTableCards();
								ArrayList<ArrayList<Carta>> totCards = new ArrayList<ArrayList<Carta>>();
								totCards.add(tCards);

								lastHandCards.setTableCardsAnd(totCards);


								// check is the number of taken cards. The callback whose _newEval
								// equals it is posted last with the same 450 ms delay, so it runs
								// after the other taken cards are handled.
								final int check = tCards.size();
								int eval = 0;
								for(final Carta carta:tCards){
									if(isEffectsEnabled){
										// Only the first taken card schedules the capture sound,
										// so it plays once per capture.
										if(eval == 0){
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													if ( active )
														SoundManager.playSound(ScopaOnline.this, SoundManager.PRESA_CARTE);
												}
											}, 50);

										}
									}

									removeTableCardListener(carta.getResId());

									eval++;

									// Every taken card must have a stored inclination. A missing
									// key unboxes null and throws NullPointerException.
									float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
									AnimationSet _animSet = null;
									_animSet = getTableCardsTakeAnimationForAnd(200, tCardInclination);


									String img_id = carta.getResId();
									final ImageView _tcImgView = tableCurrentCardsImgs.get(img_id);
									bringToFront(_tcImgView);

									RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) _tcImgView
											.getLayoutParams();
									// A taken card is set back to full cardHeight by cardWidth
									// before it moves away, however it was sized when laid down.
									par.height = (int) cardHeight;
									par.width = cardWidth;
									_tcImgView.setLayoutParams(par);


									bringToFront(_tcImgView);

									final int _newEval = eval;
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if ( active )
											{
												addCardFromTableToAnd(carta, _tcImgView);

												deleteView(_tcImgView);
												// Dopo l'ultima carta presa, anima anche la carta giocata
												if(_newEval == check){

													AnimationSet _animSet = getTableCardsTakeAnimationForAnd(0,
															0);
													mHandler.postDelayed(new Runnable() {
														@Override
														public void run() {
															addCardFromAndToAnd(andCard, andC, tCards);
															deleteView(andC);
														}
													}, 450);

													bringToFront(andC);
													andC.startAnimation(_animSet);
													if(isEffectsEnabled){
														SoundManager.playSound(ScopaOnline.this, SoundManager.PRESA_CARTE);
													}
												}
											}
										}
									}, 450);

									_tcImgView.startAnimation(_animSet);

								}
							}else{
								addAndCardOnTheTableListener(resId);

								// Sceglie a caso le coordinate dove posare la carta dell'avversario
								RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) andC
										.getLayoutParams();
								// Shuffling and taking element 0 picks a random coordinate in
								// range. Both lists must be non-empty, so setTabletPositions or
								// setXwvgaPositions must have run first.
								Collections.shuffle(andPossiblePutXPosition);
								Collections.shuffle(andPossiblePutYPosition);

								int x = andPossiblePutXPosition.get(0);
								int y = andPossiblePutYPosition.get(0);

								// These are the offsets from the new layout position back to where
								// the card was drawn, used as the translate start so the card
								// slides in. For example, leftMargin 342 and x 200 give oldX 142,
								// animated down to 0. oldY also adds andMovesAnimation_TOP_MARGIN,
								// the value given to the first move animation.
								int oldX = par.leftMargin - x;
								int oldY = par.topMargin + andMovesAnimation_TOP_MARGIN - y;

								par.topMargin = y;
								par.leftMargin = x;

								andC.setLayoutParams(par);

								bringToFront(andC);


								AnimationSet _animSet = new AnimationSet(true);

								if (A_CARD_INCLINATION > 0){    // Se si deve inclinare
									Random generator = new Random();
									// For A_CARD_INCLINATION 25, nextInt(50) gives 0..49, so the
									// angle falls in -25..24 degrees. nextInt needs a positive
									// bound, hence the check above. When the bound is 0, the field
									// keeps the angle of the previous card.
									aCardInclination = generator.nextInt(A_CARD_INCLINATION * 2)
											- A_CARD_INCLINATION;
								}

								cardsOnTheTableInclination.put(resId, aCardInclination);

								RotateAnimation _ranim = new RotateAnimation(0, aCardInclination,
										Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
								_ranim.setDuration(150);
								_ranim.setFillAfter(true);
								_animSet.addAnimation(_ranim);

								TranslateAnimation _animLast = new TranslateAnimation(Animation.ABSOLUTE,
										oldX, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, oldY,
										Animation.ABSOLUTE, 0);
								_animLast.setDuration(150);
								_animLast.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation arg0) {
										if(isEffectsEnabled){
											mHandler.postDelayed(new Runnable() {
												@Override
												public void run() {
													if ( active )
														SoundManager.playSound(ScopaOnline.this, SoundManager.CARTA_CALATA);
												}
											}, 50);

										}
									}

									@Override
									public void onAnimationRepeat(Animation arg0) {
									}

									@Override
									public void onAnimationEnd(Animation arg0) {
									}

								});
								_animSet.addAnimation(_animLast);

								_animSet.setFillAfter(true);
								// The set starts after 200 ms and its parts last 150 ms, so the
								// callback at 350 ms updates the maps once the card has landed.
								_animSet.setStartOffset(200);

									// Aggiunge le refs alla carta in tavola
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if ( active )
										{
											// The card moves from the and-player's hand maps to
											// the table maps under the same key.
											tableCurrentCards.put(resId, andUC);
											tableCurrentCardsImgs.put(resId, andC);

											// Rimuove le refs alla carta nella mano dell'avversario
											andHandCards.remove(resId);
											andHandCardsImgs.remove(resId);

											// Se il giocatore non ha piu' carte la mano e' finita
											Log.always( "Scopa", "### userHandCards.size(): " + userHandCards.size());
											// The hand ends only when the player has no cards left
											// after the and-player's card is down. Otherwise the
											// player may play again.
											if( userHandCards.size() == 0 )
												theEndOfTheHand();
											else
												setPlayerCardsListener();
										}
									}
								}, 350);

								andC.startAnimation(_animSet);
							}
						}
					}
				}, 300 + fixTime);
				bringToFront(andC);
				andC.startAnimation(_animSet1);

			}
		}
	}

}
