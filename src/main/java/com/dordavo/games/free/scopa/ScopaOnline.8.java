package com.dordavo.games.free.scopa;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.NetObject;
import com.dordavo.common.networking.games.UserCard;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class ScopaOnline extends DordavoActivity  {
	 
	public static ArrayList<Carta> carte;
	
	private static Handler mHandler;
	
	private static ImageView mano_full_player;
	private static ImageView hand_2;
	private static ImageView hand_3;
	private static ImageView hand_4;
	private static ImageView hand_5;
	private static ImageView hand_6;
	
	
	private float gaCardInclination = 0;

		/**
	 * Serializzato
	 * 
	 * UserCard contiene la carta utente e l'id view grafica
	 */
	HashMap<String,UserCard> tableCurrentCards;
	
	HashMap<String, ImageView> tableCurrentCardsImgs;
	
	/**
	 * 0 makes the player receive cards first in giveCards.
	 */
	public int dealer = 1;
	
	/**
	 * Size restored on table cards before they are taken.
	 */
	public int cardHeight = 185;
	
	public int cardWidth = 116;
	
	boolean active;
	
	boolean footerIsHidden;
	
	LastHandCards lastHandCards;
	
	/**
	 * Only the table card whose String tag matches imgId, ignoring case, loses its listener. A
	 * non-String tag throws inside the try and is skipped.
	 */
	protected synchronized void removeTableCardListener(String imgId) {
		Collection<ImageView> Ctable = tableCurrentCardsImgs.values();
		Iterator<ImageView> cit = Ctable.iterator();
		while(cit.hasNext()) {
			ImageView img = cit.next();
			if(img != null) {
				try {
					if(img.getTag() != null)
						if(((String)img.getTag()).equalsIgnoreCase(imgId))
							img.setOnTouchListener(null);
				}
				catch(Exception e) {
					/**
					 * The only word accettable for this kind 
					 * of exception is: none
					 */
				}
			}
		}
	}
	
	protected synchronized void removeTableCardListener() {
		Collection<ImageView> Ctable = tableCurrentCardsImgs.values();
		Iterator<ImageView> cit = Ctable.iterator();
		while(cit.hasNext()) {
			ImageView img = cit.next();
			if(img != null)
				img.setOnTouchListener(null);
		}
	}
	
	protected synchronized void setTableCardListener() {
		Collection<ImageView> Ctable = tableCurrentCardsImgs.values();
		Iterator<ImageView> cit = Ctable.iterator();
		while(cit.hasNext()) {
			ImageView img = cit.next();
			if(img != null)
				img.setOnTouchListener(gameAreaCardListener);
		}
	}
	
	/**
	 * Utente 
	 */
	HashMap<String,UserCard> userHandCards;
	
	HashMap<String, ImageView> userHandCardsImgs;
	
	private int userHandCardCounter = 0;
	
	private float uCardInclination = 0;
	
	int NUMERO_MANI;
	
	/**
	 * Every hand card loses its listener. The matching one then gets the table listener and is
	 * removed from both hand maps.
	 */
	protected void removePlayerCardsListenerAndSetTableListener(String imgId) {
		Collection<ImageView> uHc = userHandCardsImgs.values();
		Iterator<ImageView> usit = uHc.iterator();
		while(usit.hasNext()) {
			ImageView img = usit.next();
			if(img != null) {
				img.setOnTouchListener(null);
				try {
					if(img.getTag() != null)
						if(((String)img.getTag()).equalsIgnoreCase(imgId)) {
							img.setOnTouchListener(gameAreaCardListener);
							userHandCardsImgs.remove(imgId);
							userHandCards.remove(imgId);
						}
				}
				catch(Exception e) {
					
				}
			}
		}
	}
	
	protected void addUserCardOnTheTableListener(String imgId) {
		Collection<ImageView> uc = userHandCardsImgs.values();
		Iterator<ImageView> usit = uc.iterator();
		while(usit.hasNext()) {
			ImageView img = usit.next();
			if(img != null) {
				try {
					if(img.getTag() != null)
						if(((String)img.getTag()).equalsIgnoreCase(imgId)) {
							img.setOnTouchListener(null);
							img.setOnTouchListener(gameAreaCardListener);
						}
				}
				catch(Exception e) {
					
				}
			}
		}
		// Removal comes after the loop and runs even when no tag matched.
		userHandCardsImgs.remove(imgId);
		userHandCards.remove(imgId);
	}
	
	ImageView header;
	
	ImageView footer;
	
	/**
	 * Avversario
	 */
	HashMap<String,UserCard> andHandCards;
	
	HashMap<String, ImageView> andHandCardsImgs;
	
	private int andHandCardCounter = 0;
	
	/**
	 * Unlike the player's version, this leaves the opponent's hand maps unchanged.
	 */
	protected void addAndCardOnTheTableListener(String imgId) {
		Collection<ImageView> andC = andHandCardsImgs.values();
		Iterator<ImageView> andCit = andC.iterator();
		while(andCit.hasNext()) {
			ImageView img = andCit.next();
			if(img != null) {
				try {
					if(img.getTag() != null)
						if(((String)img.getTag()).equalsIgnoreCase(imgId)) 
							img.setOnTouchListener(gameAreaCardListener);
				}
				catch(Exception e) {
						
				}
			}
		}
	}
	
	
	
	boolean isEffectsEnabled;
	

	/**
	 * Logica Capture
	 */
	public int LAST_HAND_TAKEN_BY = -1;
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode,
										int resultCode,
										Intent data) {
  
		super.onActivityResult(requestCode, resultCode, data);
		
 
		// Only a capture chosen by the player (request code 1, RESULT_OK) is handled. The card it
		// returns is matched to the hand by card name, ignoring case, and nothing is sent or
		// animated unless a match is found.
		if(resultCode == RESULT_OK && requestCode == 1) {
			
		
			ArrayList<ArrayList<Carta>> retRows = 
				(ArrayList<ArrayList<Carta>>)data.getSerializableExtra("rows");
		
			final Carta retCard = (Carta) data.getSerializableExtra("userCard");
			
			CPUCapture myCapture = new CPUCapture();
			myCapture.setCpuCard(retCard);
		
			
			Set<String> setUC = userHandCards.keySet();
			Iterator<String> itUC = setUC.iterator();
			String cKey = null;
			UserCard appretUCard = null;
			while(itUC.hasNext()) {
				String key = itUC.next();
				final UserCard uCard = userHandCards.get(key);
				if(uCard != null && uCard.getCard() != null) {
				
					final Carta carta = uCard.getCard();
				
					// When several hand cards share the name, the last one met in the map's
					// iteration order wins.
					if(carta.getCarta().equalsIgnoreCase(retCard.getCarta())) {
						cKey = key;
						appretUCard = uCard;
					}
				}
			}
			final ImageView userHandCardImg;
			final UserCard retUCard;
			if(cKey != null) {
				userHandCardImg = userHandCardsImgs.get(cKey);
				retUCard = appretUCard;	
				lastHandCards.setPlayerCard(retUCard.getCard());
				lastHandCards.setTableCardsPlayer(retRows);
			}
			else {
				return;
			}
			
			/**
			 * Remove listener all imgs user cards
			 */
			removePlayerCardsListener((String)userHandCardImg.getTag());
			
			
			/**
			 * get the first row of the returned capture
			 */
			
			ArrayList<Carta> cards = retRows.get(0);
			
			myCapture.setTableCards(cards);
			
			NetObject netObj = new NetObject();
			
			netObj.setCapture(myCapture);
			
			netObj.setMove(true);
			
			// The move is sent before any animation starts, so the opponent learns of it even if
			// the activity goes inactive mid-animation.
			sendNetworkingInfo(netObj);
	
			
			
			final int check = cards.size();
			int eval = 1;
			for(Carta carta : cards) {
				
				// The capture sound plays once for the first taken card, not once per card.
				if(isEffectsEnabled && eval == 1)
					SoundManager.playSound(this, SoundManager.PRESA_CARTE);
				
				
				/**
				 * LEGGI il commento delle istruzioni seguenti quelle
				 * che non sono commentate
				 */
				final ImageView _tcImg = tableCurrentCardsImgs.get(carta.getResId());
				// Each taken card loses its touch listener before it animates, so it cannot be
				// dragged while it flies to the player.
				removeTableCardListener(carta.getResId());
				
				
				/**
				 * Queste due istruzioni sono un pò complesse in effetti ogni volta che
				 * l'imageview cambia la sua forma grafica la sua posizione nella UI
				 * va a farsi benedire!!!
				 */
				RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams)_tcImg.getLayoutParams();
				// Size is reset to 116x185 before the take animation, because changing the image
				// can leave the view off position.
				par2.height = (int) cardHeight;
				par2.width = (int) cardWidth;
				_tcImg.setLayoutParams(par2);
				
				bringToFront(_tcImg);
				
				// Every table card must have an inclination entry, or unboxing the missing Float
				// throws.
				float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
				final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(200,tCardInclination);
				
				// Only the last taken card also moves the played hand card: after 450 ms it takes
				// that card's slot, and 450 ms later it goes to the player's pile.
				if(eval == check) {
					mHandler.postDelayed(new Runnable() { 
						public void run() {
							// Every delayed step checks active first, so views are never touched
							// after the activity stops.
							if(active) {
								/**
								 * ModalType CarteTavola->UCarteTavolo
								 * 
								 * 1) bringToFront(_tcImg); Serve, in quanto quando cambio
								 * immagine alla ImageView, la posizione dell'immagine non
								 * si sistema correttamente(al centro); come tutto ciò si verifichi
								 * non me lo spiego.
								 *  
								 * 2) Muovo l'immagine in basso addCardFromTableToUser(carta, _tcImg);
								 * 3) Cancello l'immagine in basso 
								 * 3 bis) getTableCardsTakeAnimationForPlayer(0,0) inclinazione = 0
								 * 4) Muovo l'immagine in alto  addCardFromPlayerToPlayer(retUCard.getCard(), userHandCardImg,cards);
								 * 4 bis) Rimuovo l'immagine in alto deleteView(userHandCardImg)
								 * 
								 * Attenzione i points 2,3 devono avvenire in maniera sincrona!!!
								 * in questo caso è solo una carta quindi non ne teniamo conto.
								 * 
								 */
								bringToFront(userHandCardImg);
				
								addCardFromTableToUser(carta, _tcImg);
						
								deleteView(_tcImg);
						
								final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(0,0);
	
								mHandler.postDelayed(new Runnable() {
									public void run() {
										if(active) {
											addCardFromPlayerToPlayer(retUCard.getCard(), userHandCardImg, cards);
												
											deleteView(userHandCardImg);
										}
									}
								}, 450);
				
				
								userHandCardImg.startAnimation(_animSet);
							
				
									if(isEffectsEnabled)
										SoundManager.playSound(ScopaOnline.this, SoundManager.PRESA_CARTE);
								}
							}
						}, 450);
					}
				else {
				// Other cards move to the player's pile exactly when their take animation ends:
				// start offset plus duration.
				long startOffset =  _animSet.getStartOffset();
				long duration    =  _animSet.getDuration();
				long delay = startOffset+duration;
				mHandler.postDelayed(new Runnable() { 
					public void run() {
						if(active) {
							addCardFromTableToUser(carta, _tcImg);
							deleteView(_tcImg);
						}
					}
				}, delay);
				}
				_tcImg.startAnimation(_animSet);
				eval++;
			}
		}
	}
	
	
	
	
	/**
	 * Questo metodo viene chiamato solo al termine di una mano questo metodo
	 * arieggia tutte le carte della mazzetta sul tavolo, larga precisazione!
	 */
	private void theEndOfTheHand() {
		
		// After the sixth hand, the cards still on the table go to whoever took last. 0 means the
		// opponent, and any other value, including the initial -1, means the player.
		if(NUMERO_MANI == 6) {
			removeTableCardListener();
			if(LAST_HAND_TAKEN_BY == 0) {
				/**
				 * Serve solo come controlLo
				 */
				Set<String> tcSet = tableCurrentCards.keySet();
				Iterator<String> tcIt = tcSet.iterator();
				// The table cards are copied into a list first, so the count used to detect the
				// last callback stays fixed. The map must hold no null values here.
				ArrayList<Carta> cards = new ArrayList<Carta>();
				while(tcIt.hasNext()) {
					String ucId = tcIt.next();
					Carta card = tableCurrentCards.get(ucId).getCard();
					cards.add(card);
				}
				final int check = cards.size();
				int eval = 0;
				if(check > 0) {
					for(final Carta  carta : cards) {
						if(isEffectsEnabled)
							SoundManager.playSound(this, SoundManager.PRESA_CARTE);
						// Each callback keeps its own position. handleHandOfTheHand runs only from
						// the callback of the last card in list order.
						final int newEval = ++eval;
						float tCardInclination = cardsOnTheTableInclination.get(
												carta.getResId());
						final AnimationSet _animSet = getTableCardsTakeAnimationForAnd(200,tCardInclination);
						String img_id = carta.getResId();
						final ImageView _tcImgView = tableCurrentCardsImgs.get(img_id);
						bringToFront(_tcImgView);
						RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)_tcImgView.getLayoutParams();
						par.height = cardHeight;
						par.width = cardWidth;
						_tcImgView.setLayoutParams(par);
						bringToFront(_tcImgView);
						long startOffset =  _animSet.getStartOffset();
						long duration    =  _animSet.getDuration();
						long delay = startOffset+duration;
						mHandler.postDelayed(new Runnable() { 
							public void run() {
								if(active) {
									addCardFromTableToAnd(carta, _tcImgView);
									deleteView(_tcImgView);
									if(newEval == check)
										/**
										 * Se siamo arrivati alla fine allora possiamo passare
										 * alla presa delle carte 
										 */
										handleHandOfTheHand();
								}
							}
						}, delay);
						_tcImgView.startAnimation(_animSet);
					}
				}
				else
					handleHandOfTheHand();
				
			}
		
			/**
			 * L'utente ha preso la mano
			 */
			else {
				/**
				 * Serve solo come controlLo
				 */
				Set<String> tcSet = tableCurrentCards.keySet();
				Iterator<String> tcIt = tcSet.iterator();
				ArrayList<Carta> cards = new ArrayList<Carta>();
				while(tcIt.hasNext()) {
					String ucId = tcIt.next();
					Carta card = tableCurrentCards.get(ucId).getCard();
					cards.add(card);
				}
				final int check = cards.size();
				int eval = 0;
				if(check > 0) {
					for(final Carta  carta : cards) {
						if(isEffectsEnabled)
							SoundManager.playSound(this, SoundManager.PRESA_CARTE);
						final int newEval = ++eval;
						final ImageView _tcImg  = tableCurrentCardsImgs.get(carta.getResId());
						RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams)_tcImg.getLayoutParams();
						par2.height = (int) cardHeight;
						par2.width = (int) cardWidth;
						_tcImg.setLayoutParams(par2);
						bringToFront(_tcImg);
						float tCardInclination = cardsOnTheTableInclination.get(
																carta.getResId());
						final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(200,tCardInclination);
						long startOffset =  _animSet.getStartOffset();
						long duration    =  _animSet.getDuration();
						long delay = startOffset + duration;
						mHandler.postDelayed(new Runnable() { 
							public void run() {
								if(active) {
									addCardFromTableToUser(carta, _tcImg);
									deleteView(_tcImg);
									if(newEval == check)
										/**
										 * Se siamo arrivati alla fine allora possiamo passare
										 * alla presa delle carte 
										 */
										handleHandOfTheHand();
								}
							}
						}, delay);
						_tcImg.startAnimation(_animSet);
					}
				}
				else {
					handleHandOfTheHand();
				}
			}
		}
		else if(NUMERO_MANI == 5) {
			// Any count other than 5 or 6 deals three new cards each.
			showLastHand();
		}
		else if(NUMERO_MANI != 6) {
			/**
			 * Si Esegue quando ciascun giocatore ha tre carte in mano
			 */
			giveCards();
		}
	}
	
	/**
	 * 
	 * A questo punto la mazzetta
	 * deve essere preparata a ricevere le carte in un nuovo mazzo.
	 * 
	 */
	public void giveCards() {
		// The counter rises before the indicators update. Going from 1 to 2 lights hand_2, and
		// counts of 1 or above 6 light none.
		NUMERO_MANI+=1;
		 
		if(footerIsHidden) {
			header.setBackgroundResource(R.drawable.header_tavolo);
			mano_full_player.setVisibility(View.INVISIBLE);
		}
		else {
			header.setBackgroundResource(R.drawable.header_tavolo);
			footer.setBackgroundResource(R.drawable.footer_tavolo);
		}	
		/**
		 * Finita un mano. Si asegna una punto alla mano della carte
		 */
		if(NUMERO_MANI == 2) {
			// The old image is cleared first. If the asset fails to load, the indicator stays
			// blank.
			hand_2.setImageBitmap(null);
			Bitmap bg_hand = 
				Utility.getBitmapFromAsset("mano_on.png", getAssets());
			if(bg_hand != null)
				hand_2.setImageBitmap(bg_hand);	
		}
		else if(NUMERO_MANI == 3) {
			hand_3.setImageBitmap(null);
			Bitmap bg_hand = 
				Utility.getBitmapFromAsset("mano_on.png", getAssets());
			if(bg_hand != null)
				hand_3.setImageBitmap(bg_hand);	
		}
		else if(NUMERO_MANI == 4) {
			hand_4.setImageBitmap(null);
			Bitmap bg_hand = 
				Utility.getBitmapFromAsset("mano_on.png", getAssets());
			if(bg_hand != null)
				hand_4.setImageBitmap(bg_hand);	
		}
		else if(NUMERO_MANI == 5) {
			hand_5.setImageBitmap(null);
			Bitmap bg_hand = 
				Utility.getBitmapFromAsset("mano_on.png", getAssets());
			if(bg_hand != null)
				hand_5.setImageBitmap(bg_hand);	
		}
		else if(NUMERO_MANI == 6) {
			hand_6.setImageBitmap(null);	
			Bitmap bg_hand = 
				Utility.getBitmapFromAsset("mano_on.png", getAssets());
			if(bg_hand != null)
				hand_6.setImageBitmap(bg_hand);	
		}
		
		
		/**
		 * Si riazzerano 
		 */
		userHandCards = new HashMap<String,UserCard>(3);
		userHandCardsImgs = new HashMap<String,ImageView>(3);
		andHandCards = new HashMap<String,UserCard>(3);
		andHandCardsImgs = new HashMap<String,ImageView>(3);
				
		andHandCardCounter = 0;
		userHandCardCounter = 0;
		// When dealer is not 0, the opponent is dealt first and the player's touch listeners are
		// removed 1200 ms later. Otherwise the player is dealt first and gets listeners after 1200
		// ms.
		if(dealer != 0) {
			if(isEffectsEnabled)
				SoundManager.playSound(this, SoundManager.SMAZZATA_INTERMEDIA);
			// The offset returned by the first deal is passed as the starting offset of the
			// second.
			int offSet = putAndCardsByPlayer(0,3,0);
			putPlayerCardsByPlayer(0,3,offSet);
			mHandler.postDelayed(new Runnable() { 
				 public void run() {
					if(active) {
						removePlayerCardsListener();
						if(footerIsHidden) {
							header.setBackgroundResource(R.drawable.header_tavolo_1);
							mano_full_player.setVisibility(View.INVISIBLE);
						}
						else {
							header.setBackgroundResource(R.drawable.header_tavolo_1);
							footer.setBackgroundResource(R.drawable.footer_tavolo);
						}
					}
				 }
			}, 1200);
		}
		else {
			if(isEffectsEnabled)
				SoundManager.playSound(this, SoundManager.SMAZZATA_INTERMEDIA);
			int offSet = putPlayerCardsByAnd(0,3,0);
			putAndCardsByAnd(0,3,offSet);
			mHandler.postDelayed(new Runnable() { 
				public void run() {
					if(active)
						/**
						 * Si setta il listener x le carte del giocatore
						 */
						setPlayerCardsListener();
					}
				}, 1200);
		}
	}
	

	/**
	 * Ordinamento casuale delle carte.
	 */
	public static void shuffleCards(ArrayList<Carta> carte) {
		// Shuffles the given list in place.
		Collections.shuffle(carte);
	}
	
	/**
	 * Costruisce un mazzo ridotto di prova.
	 */
	public void initFakeCards() {
		// Test deck of 40 cards: suit 1 has 1 to 6 plus a 10, then a 10 for each of suits 2 to 4,
		// then 1 to 10 for suits 2 to 4. Suits 2 to 4 thus hold two 10s each, and suit 1 lacks 7,
		// 8 and 9.
		carte = new ArrayList<Carta>();
		
		for(int i=1; i<=6; i++) {
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(1);
			carte.add(carta);
		}
		Carta carta = new Carta();
		carta.setNumero(10);
		carta.setSeme(1);
		carte.add(carta);
		
		carta = new Carta();
		carta.setNumero(10);
		carta.setSeme(2);
		carte.add(carta);
		
		carta = new Carta();
		carta.setNumero(10);
		carta.setSeme(3);
		carte.add(carta);
		
		carta = new Carta();
		carta.setNumero(10);
		carta.setSeme(4);
		carte.add(carta);
		
		for(int i=1; i<=10; i++) {
			 carta = new Carta(); 
			 carta.setNumero(i);
			 carta.setSeme(2);
			 carte.add(carta);
		}
	
		for(int i=1; i<=10; i++) {
			 carta = new Carta(); 
			 carta.setNumero(i);
			 carta.setSeme(3);
			 carte.add(carta);
		}

		for(int i=1; i<=10; i++) {
			 carta = new Carta(); 
			 carta.setNumero(i);
			 carta.setSeme(4);
			 carte.add(carta);
		}
	}
	
	
	/**
	 * Animazione che reimposta l'orientazione di un'imageview all'angolo specificato.
	 * @param toDegrees
	 */
	private AnimationSet resetCardOnTableInclinationAnimation(float before,float toDegrees) {
		AnimationSet _animSet = new AnimationSet(true);
		RotateAnimation _ranim = new RotateAnimation(before,toDegrees,
													Animation.RELATIVE_TO_SELF,
													0.5f, //Pivot X
													Animation.RELATIVE_TO_SELF,
													0.5f  //Pivot Y
													);  
		// A 1 ms rotation with fill-after sets the angle almost at once and keeps it after the
		// animation ends.
		_ranim.setDuration(1);
		_animSet.addAnimation(_ranim);
		_animSet.setFillAfter(true); 
		_animSet.setRepeatCount(1);
		return _animSet;
	}
	
	/**
	 * La carta deve essere disegnata sul tavolo(in ancora semplicemente).
	 * @param topMargin
	 * @param leftMargin
	 */
	private AnimationSet getUserCardPutOnTableAnimation(int topMargin, int leftMargin) {
		AnimationSet _animSet = new AnimationSet(true);
		RotateAnimation _ranim = new RotateAnimation(0,uCardInclination,
													Animation.RELATIVE_TO_SELF,
													0.5f, //Pivot X
													Animation.RELATIVE_TO_SELF,
													0.5f  //Pivot Y
													);  
		_ranim.setDuration(10);
		_animSet.addAnimation(_ranim);
		// The shift is in absolute pixels. Fill-after only draws the card at the new spot, while
		// its layout position stays where it was.
		TranslateAnimation _anim = new TranslateAnimation(Animation.ABSOLUTE,0,
										Animation.ABSOLUTE,leftMargin,
										Animation.ABSOLUTE,0,
										Animation.ABSOLUTE,topMargin);
		_anim.setDuration(10);
		_animSet.addAnimation(_anim);
		_animSet.setFillAfter(true); 
		_animSet.setRepeatCount(1);
		return _animSet;
	}
	
	private AnimationSet getGACardPutOnTableAnimation(int topMargin, int leftMargin) {
		AnimationSet _animSet = new AnimationSet(true);
		// This one only rotates to gaCardInclination.
		RotateAnimation _ranim = new RotateAnimation(0,gaCardInclination,
													Animation.RELATIVE_TO_SELF,
													0.5f, //Pivot X
													Animation.RELATIVE_TO_SELF,
													0.5f  //Pivot Y
													);  
		_ranim.setDuration(10);
		_animSet.addAnimation(_ranim);
		_animSet.setFillAfter(true); 
		_animSet.setRepeatCount(1);
		return _animSet;
	}
	
	
	HashMap<String, Float> cardsOnTheTableInclination;
	
}
