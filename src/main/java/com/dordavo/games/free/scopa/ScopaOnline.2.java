package com.dordavo.games.free.scopa;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.NetObject;
import com.dordavo.common.networking.games.UserCard;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Online scopa table. Each card the user plays is wrapped in a NetObject and sent to the remote
 * peer.
 */
public class ScopaOnline extends DordavoActivity {
	//INIZIO VARIABILI COMUNI A TUTTI I MODULI
	private static String TIPOLOGIA_CARTE;
	private static int GAME_TYPE;
	private static Handler mHandler;
	
	public static double xFactor;
	
	/**
	 * Exclusive upper bounds for the random tilt given to a card on release.
	 */
	protected static int U_CARD_INCLINATION_STEP1 = 15;
	protected static int U_CARD_INCLINATION_STEP2 = 30;
	protected static int DO_THIS_INCLINATION = -1;
	protected double magnify = 1.5;
	public int cardHeight = 185,cardWidth = 116,deviceWidth = 480;
	private float uCardInclination = 0.0F;
	private float gaCardInclination = 0.0F;
	
	boolean active;
	boolean isEffectsEnabled;
	private boolean continueMusic; 
	HashMap<String,UserCard> userHandCards, andHandCards, tableCurrentCards;
	HashMap<String,ImageView> userHandCardsImgs, tableCurrentCardsImgs;
	HashMap<String,Float> cardsOnTheTableInclination;
	LastHandCards lastHandCards;

	//INIZIO variabili magnificate
	public int gameAreaMarginRight = 470, gameAreaMarginLeft = 88, gameAreaMarginTop = 260, gameAreaMarginBottom = 555;
 
	//FINE variabili magnificate

	private int xmoving;
	private long xmovingtime;
	/**
	 * Drag of a hand card. DOWN enlarges it, MOVE follows the finger and picks a tilt from
	 * horizontal speed, and UP either plays the card or returns it to the hand.
	 */
	View.OnTouchListener cardListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)v.getLayoutParams();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				bringToFront(v);
					// 185 × 1.5 = 277.5 and 116 × 1.5 = 174; the casts truncate the height to 277.
					double dH = cardHeight*magnify;
					double dW = cardWidth*magnify;
					par.height = (int)dH;
					par.width = (int)dW;

					int measuredWidth = View.MeasureSpec.makeMeasureSpec(par.width, View.MeasureSpec.EXACTLY);
					int measuredHeight = View.MeasureSpec.makeMeasureSpec(par.height, View.MeasureSpec.EXACTLY) ;
					// Measuring and laying out directly gives the view its new size and position
					// in this frame.
					v.measure(measuredWidth, measuredHeight);
					v.layout(par.leftMargin, par.topMargin, par.leftMargin + v.getMeasuredWidth(), par.topMargin + v.getMeasuredHeight());
				break;
			case MotionEvent.ACTION_UP:
				//L'utente ha rilasciato la carta
				int topMargin = (int)event.getRawY(); 
				// The view is still magnified here, so half its width is about 87 instead of 58.
				// The raw Y is used unshifted, unlike in MOVE.
				int leftMargin = (int)(event.getRawX()-v.getWidth()/2);
				String img_btn_id = (String)((ImageView)v).getTag();
				// Drop zone bounds are strict: the top must lie in (260, 555) and the left in (88,
				// 470). Anywhere else, the card goes back to the hand.
				if(topMargin > gameAreaMarginTop &&
						topMargin < gameAreaMarginBottom &&
						leftMargin > gameAreaMarginLeft &&
						leftMargin < gameAreaMarginRight ){
					
					//Calcola l'inclinazione della carta
					if (DO_THIS_INCLINATION==U_CARD_INCLINATION_STEP1){
						if (U_CARD_INCLINATION_STEP1>0){
							Random generator = new Random();
							// nextInt is exclusive, so STEP1 = 15 gives a tilt of 0..14. The
							// negative branches give -15..-1, or -30..-1 for STEP2.
							uCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP1);
						}
					}else if(DO_THIS_INCLINATION == U_CARD_INCLINATION_STEP2){
						if (U_CARD_INCLINATION_STEP2>0){
							Random generator = new Random();
							uCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP2);
						}
					}else if(DO_THIS_INCLINATION == -U_CARD_INCLINATION_STEP2){
						if (U_CARD_INCLINATION_STEP2>0){
							Random generator = new Random();
							uCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP2) - U_CARD_INCLINATION_STEP2;
						}
					}else if(DO_THIS_INCLINATION == -U_CARD_INCLINATION_STEP1){
						if (U_CARD_INCLINATION_STEP1>0){
							Random generator = new Random();
							uCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP1) - U_CARD_INCLINATION_STEP1;
						}
					} else {
						uCardInclination = 0f;
					}
					UserCard uCard = userHandCards.get(img_btn_id);
					//Salva l'inclinazione della carta in table
					cardsOnTheTableInclination .put(img_btn_id, uCardInclination);
					
					//Vede quali carte può prendere
					ArrayList<ArrayList<Carta>> cardsUserCanTake = GameUtility.checkUserCanTake(tableCurrentCards, GAME_TYPE, uCard);

					if(isEffectsEnabled){
						SoundManager.playSound(ScopaOnline.this,SoundManager.CARTA_CALATA);
					}
					if(uCard != null){
						lastHandCards.setPlayerCard(uCard.getCard());
						lastHandCards.setTableCardsPlayer(null);
					}
					
					//Network Object to send to Remote Peer
					CPUCapture myCapture = new CPUCapture();
					myCapture.setCpuCard(uCard.getCard());
					if(cardsUserCanTake.size() > 0 ){
						double newHeight = (double)cardHeight;
						double newWidth = (double)cardWidth;
						par.height = (int) newHeight;
						par.width = (int) newWidth;
						removePlayerCardsListener();
						// One possible capture is played at once and sent to the peer. More than
						// one opens SceltaCombinazione with request code 1, and nothing is sent
						// here.
						if(cardsUserCanTake.size() == 1){
							lastHandCards.setTableCardsPlayer(cardsUserCanTake);
							removePlayerCardsListener(img_btn_id); 
							final ArrayList<Carta> cards = cardsUserCanTake.get(0);
							myCapture.setTableCards(cards);
							NetObject netObj = new NetObject();
							netObj.setCapture(myCapture);
							netObj.setMove(true);
							sendNetworkingInfo(netObj);
							
							// eval counts from 1, so eval == check marks the last captured table
							// card. Only that card also animates the player's own card: after 450
							// ms it moves to the player, then after another 450 ms the player's
							// card is moved with the captured list.
							int check = cards.size();
							int eval = 1;
							for (final Carta carta : cards) {
								
								//Sound + sincronizzazione
								if(isEffectsEnabled){
									if(eval==1){
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												// Posted runnables can fire after the activity is no
												// longer active. Every delayed step checks active
												// before touching views or playing sound.
												if(active)
												SoundManager.playSound(ScopaOnline.this,SoundManager.PRESA_CARTE);
											}
										}, 50);
									}
								}
								
								//Prepara la carta prelevata da tavola
								final ImageView _tcImg =  tableCurrentCardsImgs.get(carta.getResId());
								removeTableCardListener(carta.getResId());
								RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams)_tcImg.getLayoutParams();
								double heightTC = (double)cardHeight;
								double widthTC = (double)cardWidth;			
								par2.height = (int) heightTC;
								par2.width = (int) widthTC;
								_tcImg.setLayoutParams(par2);
								bringToFront(_tcImg);

								//Determina inclinazione iniziale della carta sul tavolo
								float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
								//Prepara animazione di presa
								final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(200, tCardInclination);
								
								if(eval == check){									
									final ImageView img = userHandCardsImgs.get(uCard.getCard().getResId());
									//Aggiungi la nuova carta i userCardsImg e eliminala dalla mano del giocatore
									mHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if(active){
												bringToFront(img);
												addCardFromTableToUser(carta, _tcImg);
												deleteView(_tcImg);
												
												final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(0, 0);
												mHandler.postDelayed(new Runnable() {
													
													@Override
													public void run() {
														if(active){
															addCardFromPlayerToPlayer(uCard.getCard(),img,cards);
															deleteView(img);
														}
													}
												}, 450);
												img.startAnimation(_animSet);
												if(isEffectsEnabled){
													SoundManager.playSound(ScopaOnline.this,SoundManager.PRESA_CARTE);
												}
											}
										}
									}, 450);
								} else {
									//Se non è l'ultima
									long startOffset = _animSet.getStartOffset();
									long duration = _animSet.getDuration();
									// Each non-last table card is moved to the player once its own
									// animation ends, at startOffset plus duration.
									long delay = startOffset + duration;
									mHandler.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											if(active){
												//aggiungi la carta del tavolo nelle carte dell'utente
												addCardFromTableToUser(carta, _tcImg);
												deleteView(_tcImg);
											}
										}
									}, delay);
								}
								
								_tcImg.startAnimation(_animSet);
								eval++;
							}

						}else{
							//L'utente deve scegliere tra più combinazioni
							Carta c = userHandCards.get(img_btn_id).getCard();
							Intent intent = new Intent(ScopaOnline.this, SceltaCombinazione.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("rows", cardsUserCanTake);
							bundle.putSerializable("userCard", c); 
							bundle.putString("TIPOLOGIA_CARTE", ScopaOnline.TIPOLOGIA_CARTE);
							intent.putExtras(bundle);
							// Set before startActivityForResult, so the flag is already true when
							// this activity is paused.
							continueMusic = true;
							startActivityForResult(intent, 1);
						}
					} else {
						
						//Invia la mossa e anima la carta dell'utente sul tavolo
						NetObject netObj = new NetObject();
						netObj.setCapture(myCapture);
						netObj.setMove(true);
						sendNetworkingInfo(netObj);
						
						// Cards placed on the table are scaled by xFactor, while hand and captured
						// cards keep the base size.
						double newHeight = (double)cardHeight * xFactor;
						double newWidth = (double)cardWidth * xFactor;
						par.height = (int) newHeight;
						par.width = (int) newWidth;
						
						tableCurrentCards.put(img_btn_id, uCard);
						tableCurrentCardsImgs.put(img_btn_id, (ImageView)v);

						//Calcola dove mettere la carta con un sistema di coordinate 
						//relativo questa volta!
						
						int newtop = (int) (par.topMargin - (topMargin - cardHeight/2)) ;
						int newleft = (int) (par.leftMargin - leftMargin);

						
						final AnimationSet _animSet = getUserCardPutOnTableAnimation(newtop, newleft);
						
						bringToFront(v);
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(active ){
									// When andHandCards is empty after this card lands, the hand
									// ends 450 ms later.
									if(andHandCards.size() == 0){
		    							theEndOfTheHand();
		    						}
								}
							}
						}, 450);
						v.startAnimation(_animSet);
						//Riabilita le carte
						removePlayerCardsListener();
						addUserCardOnTheTableListener((String)v.getTag());
						
						v.setLayoutParams(par); 
						

					}
				} else {
					double newHeight = (double)cardHeight;
					double newWidth = (double)cardWidth;
					par.height = (int) newHeight;
					par.width = (int) newWidth;
					//Ricollocala tra i userCards
					int[] loc =  userHandCards.get(img_btn_id).getLocation();
					// Without a stored location, the card is shrunk back to normal size but stays
					// where it was dropped.
					if(loc != null){
						par.leftMargin = loc[0];
						par.topMargin = loc[1];

					}
					int measuredWidthUp = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
					int measuredHeightUp = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY) ;
					v.measure(measuredWidthUp, measuredHeightUp);
					int wid = v.getMeasuredWidth(); 
					int hgt = v.getMeasuredHeight();
					v.layout(par.leftMargin, par.topMargin, par.leftMargin + wid, par.topMargin + hgt);

				}
				break;
			case MotionEvent.ACTION_MOVE:
				int topMarginMove = (int)event.getRawY() - cardHeight/2; 
				int leftMarginMove = (int)(event.getRawX()-v.getWidth()/2);
				
				/*Calcola l'inclinazione della carta, al massimo
				 una volta ogni 20 ms */
				long time = System.currentTimeMillis();
				// xmoving and xmovingtime are shared with gameAreaCardListener, so the tilt window
				// carries over between the two kinds of drag.
				if ( (time - xmovingtime) > 20) {
					xmovingtime = time;
					// Horizontal travel dx over the last 20 ms window picks the tilt class. 6 to 9
					// pixels gives STEP1, 10 or more gives STEP2, and the negatives mirror this.
					// Exactly 5 or -5 and anything smaller gives -1, meaning no tilt. The steps
					// must not be 1, or -1 would also match -STEP1 at release.
					if( ((int)event.getRawX()) - xmoving > 5 && ((int)event.getRawX()) - xmoving < 10)  {
						DO_THIS_INCLINATION = U_CARD_INCLINATION_STEP1;
					} else if( ((int)event.getRawX()) - xmoving >= 10)  {
						DO_THIS_INCLINATION = U_CARD_INCLINATION_STEP2;     		
					} else if( ((int)event.getRawX()) - xmoving <= -10)  {
						DO_THIS_INCLINATION = -U_CARD_INCLINATION_STEP2;     		
					} else if( ((int)event.getRawX()) - xmoving < -5 && ((int)event.getRawX()) - xmoving > -10) {
						DO_THIS_INCLINATION = -U_CARD_INCLINATION_STEP1;
					} else{
						DO_THIS_INCLINATION = -1;
					}
					xmoving = (int)event.getRawX();
				}
				// At or beyond deviceWidth - cardWidth (480 - 116 = 364), leftMargin is left as it
				// was, so the card stops at its last position. The vertical position is never
				// clamped.
				if (leftMarginMove < deviceWidth - cardWidth){
					if (leftMarginMove < 0){
						par.leftMargin = 0;

					} else {
						par.leftMargin = leftMarginMove;
					}
				}
				par.topMargin = topMarginMove; 
				int measuredWidth2 = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int measuredHeight2 = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY) ;
				v.measure(measuredWidth2, measuredHeight2);
				int wid2 = v.getMeasuredWidth(); 
				int hgt2 = v.getMeasuredHeight();
				v.layout(par.leftMargin, par.topMargin, par.leftMargin + wid2, par.topMargin + hgt2);
				break;
			case MotionEvent.ACTION_CANCEL:
				break; 
			};
			// Returning true on ACTION_DOWN is what keeps MOVE and UP events coming to this view.
			return true;
		}
	};
	/**
	 * Lets cards already on the table be dragged around inside the game area. Their tilt is reset
	 * on touch and re-randomised on release.
	 */
	View.OnTouchListener gameAreaCardListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)v.getLayoutParams();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				//L'utente tocca una carta in tavola
				bringToFront(v);
				float from = cardsOnTheTableInclination.get((String)v.getTag());
				AnimationSet _animSet = resetCardOnTableInclinationAnimation(from, 0.0f);
				bringToFront(v);
				v.startAnimation(_animSet);
				v.setLayoutParams(par);
				break;
			case MotionEvent.ACTION_UP:
				int topMargin = (int)event.getRawY()-v.getHeight()/2; 
				int leftMargin = (int)(event.getRawX()-v.getWidth()/2);
				int newtop = (int) (par.topMargin - (topMargin - cardHeight/2)) ;
				int newleft = (int) (par.leftMargin - leftMargin);
				_animSet = getGACardPutOnTableAnimation(newtop, newleft);
				bringToFront(v); 
				v.startAnimation(_animSet);
				// gaCardInclination keeps its value between gestures, so a tap without any move
				// stores the tilt from the previous drag.
				cardsOnTheTableInclination.put((String)v.getTag(), gaCardInclination);
				break;
			case MotionEvent.ACTION_MOVE:
				topMargin = (int)event.getRawY()-v.getHeight()/2; 
				leftMargin = (int)(event.getRawX()-v.getWidth()/2);

				/*Calcola l'inclinazione della carta, al massimo
				 * una volta ogni 20 ms */
				long time = System.currentTimeMillis();
				if ( (time - xmovingtime) > 20) {
					xmovingtime = time;
					if( ((int)event.getRawX()) - xmoving > 5 && ((int)event.getRawX()) - xmoving < 10  && U_CARD_INCLINATION_STEP1>0) {
						Random generator = new Random();
						gaCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP1);
					} else if( ((int)event.getRawX()) - xmoving >= 10)  {
						if (U_CARD_INCLINATION_STEP2>0){
							Random generator = new Random();
							gaCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP2);
						}
					} else if( ((int)event.getRawX()) - xmoving <= -10)  {
						if (U_CARD_INCLINATION_STEP2>0){
							Random generator = new Random();
							gaCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP2) - U_CARD_INCLINATION_STEP2;
						}
					} else if( ((int)event.getRawX()) - xmoving < -5 && ((int)event.getRawX()) - xmoving > -10) {
						if (U_CARD_INCLINATION_STEP1>0){
							Random generator = new Random();
							gaCardInclination = (float)generator.nextInt(U_CARD_INCLINATION_STEP1) - U_CARD_INCLINATION_STEP1;
						}
					} else{
						gaCardInclination = 0.0f;
					}
					xmoving = (int)event.getRawX();

				}
				par.topMargin = topMargin;
				par.leftMargin = leftMargin;

				// Se è uscita dall'area dove si possono muovere le carte in tavola corregge
				if(topMargin < gameAreaMarginTop){ 
					par.topMargin  = gameAreaMarginTop;
				}
				// The bottom and right limits use the view's current size. With height 185, the
				// top margin stays at or below 555 - 185 = 370.
				if(topMargin > gameAreaMarginBottom - v.getHeight()){
					par.topMargin  = (gameAreaMarginBottom - v.getHeight());
				}
				if(leftMargin < gameAreaMarginLeft ){ 
					par.leftMargin = gameAreaMarginLeft;
				}
				if(leftMargin + (v.getWidth()) > gameAreaMarginRight){
					par.leftMargin  = (gameAreaMarginRight - v.getWidth());
				}
				v.setLayoutParams(par);
				break;
			}; 
			return true;
		}};
}
