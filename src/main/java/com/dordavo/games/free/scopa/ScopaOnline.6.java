package com.dordavo.games.free.scopa;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.dordavo.common.networking.games.UserCard;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public class ScopaOnline extends DordavoActivity {

	private static int GAME_TYPE;
	private static String TIPOLOGIA_CARTE;
	
	public int cardWidth = 116;
	public int cardHeight = 185;

	private static Chronometer mChronometer;

	private static TextView user_points_label;
	private static TextView user_points;
	private static TextView user_scope_label;
	private static TextView user_scope;

	private static TextView and_points_label;
	private static TextView and_points;
	private static TextView and_scope_label;
	private static TextView and_scope;

	private static ImageView chiusura_sx;
	private static ImageView chiusura_dx;

	private static ImageView hand_1;
	private static ImageView hand_2;
	private static ImageView hand_3;
	private static ImageView hand_4;
	private static ImageView hand_5;
	private static ImageView hand_6;

	private static ImageView mano_full_player;
	private static ImageView hide_show_f_h;
	private static ImageView viewLastHand;

	private static Handler mHandler;

	private float cardInitAnimationYPosition;

	ImageView header;
	ImageView footer;
	private ImageView banner;
	RelativeLayout bg;

	private int position = 0;

	ArrayList<Carta> cardsTakenByPlayer = new ArrayList<Carta>();
	ArrayList<Carta> cardsTakenByAnd = new ArrayList<Carta>();

	int scopePL = 0;
	int scopeAND = 0;
	public int LAST_HAND_TAKEN_BY = -1;
	
	public static ArrayList<Carta> carte;

	boolean isEffectsEnabled;
	boolean footerIsHidden;
	boolean active;
	
	HashMap<String, UserCard> tableCurrentCards;
	HashMap<String, ImageView> tableCurrentCardsImgs;
	
	HashMap<String, UserCard> andHandCards;
	HashMap<String, ImageView> andHandCardsImgs;
	
	HashMap<String, UserCard> userHandCards;
	HashMap<String, ImageView> userHandCardsImgs;
	
	int NUMERO_MANI;
	
	ImageView ownerFullImg;
	ImageView guestFullImg;
	ImageView ownerFlagImg;
	ImageView guestFlagImg;
	
	/**
	 * Takes a table card into the And pile: the view leaves the layout and both maps keyed by
	 * resId drop it.
	 */
	public void addCardFromTableToAnd(Carta card, final ImageView img){
		
		img.setImageBitmap(null);
		removeView(img);
		tableCurrentCards.remove(card.getResId());
		tableCurrentCardsImgs.remove(card.getResId());
					
		cardsTakenByAnd.add(card);
		
	}
	
	public void addCardFromTableToUser(Carta card, final ImageView img){
		
		img.setImageBitmap(null);
		removeView(img);
		tableCurrentCards.remove(card.getResId());
		tableCurrentCardsImgs.remove(card.getResId());
		cardsTakenByPlayer.add(card);
		
	}
	
			
	public void addCardFromAndToAnd(Carta card, ImageView img, ArrayList<Carta> cards){
		img.setImageBitmap(null);
		removeView(img);
		andHandCards.remove(card.getResId());
		
		Log.always("Scopa", "****** addCardFromAndToAnd ***");
		Log.always("Scopa", "****** userHandCards.size(): " + userHandCards.size());
		andHandCardsImgs.remove(card.getResId());
			
		cardsTakenByAnd.add(card);
		
		LAST_HAND_TAKEN_BY = 0;
		
		if(tableCurrentCards.size()==0){
					
			// On the last of the 6 deals, with both hands empty, clearing the table does not score
			// a scopa and the hand ends at once; the inner size check always holds here.
			if(NUMERO_MANI==6 && andHandCards.size()==0 && userHandCards.size()==0){
				
				if(userHandCards.size()==0){
					theEndOfTheHand();
				}else{
					setPlayerCardsListener();
				}
				
				
			}else
			if(GAME_TYPE==GameInfo.ASSO_PIGLIA_TUTTO && card.getNumero()==1){
				
				// In ASSO_PIGLIA_TUTTO an ace that sweeps the table scores a scopa only when it
				// captured exactly one card and that card is also an ace; any other ace sweep just
				// passes the turn.
				if(cards!=null && cards.size()==1 && cards.get(0)!=null && cards.get(0).getNumero()==1){
					scopeAND+=1;
					and_scope.setText(""+scopeAND);
					// showScopa continues the game itself once its banner is gone, so nothing may
					// follow this call here.
					showScopa(0);
				}else{
					if(userHandCards.size()==0){
						theEndOfTheHand();
					}else{
						setPlayerCardsListener();
					}
				}
				
			}
			 else{
			
				scopeAND+=1;
				and_scope.setText(""+scopeAND);
				showScopa(0);
				
			}
			
		}else{
			
			if(userHandCards.size()==0){
				theEndOfTheHand();
			}else{
				setPlayerCardsListener();
			}
						
		}
		
	}
	
	public void addCardFromPlayerToPlayer(Carta card,final ImageView img, ArrayList<Carta> cards){
		
		img.setImageBitmap(null);
		removeView(img);
		UserCard removed  = userHandCards.remove(card.getResId());
		
		Log.always("Scopa","REMOVING USER CARD: " + removed);
		if(removed!=null)
			Log.always("Scopa","REMOVING USER CARD: " + removed.getCard().getCarta());
		userHandCardsImgs.remove(card.getResId());
		
		cardsTakenByPlayer.add(card);
		
		// 1 marks the player as the last side to capture and 0 the And side; -1 means no capture
		// yet.
		LAST_HAND_TAKEN_BY = 1;
		
		if(tableCurrentCards.size()==0){
			
			if(NUMERO_MANI==6 && andHandCards.size()==0 && userHandCards.size()==0){
				
				// After the player's capture the And side moves next, so no player listener is
				// set; the hand ends only when the And hand is empty.
				if(andHandCards.size()==0){
					theEndOfTheHand();
				}
				
			}else
			if(GAME_TYPE==GameInfo.ASSO_PIGLIA_TUTTO && card.getNumero()==1){
				
				if(cards!=null && cards.size()==1 && cards.get(0)!=null && cards.get(0).getNumero()==1){
					scopePL+=1;
					user_scope.setText(""+scopePL);
					showScopa(1);
				}else{
					if(andHandCards.size()==0){
						theEndOfTheHand();
					}
				}
				
			}
			else{
			
				scopePL+=1;
				user_scope.setText(""+scopePL);
				showScopa(1);
			}
			
		}else{
			
			if(andHandCards.size()==0){
				theEndOfTheHand();
			}
			
		}
		
	}	
	
	public void showScopa(final int who){
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		
		// Starts the banner fully off screen, e.g. 480 px wide at scaledDensity 1.5 gives 720 px.
		final float fW = width * metrics.scaledDensity;
		
		Animation aDx = new TranslateAnimation( fW,  0f , 0, 0);
		aDx.setDuration(150);
		long delay = aDx.getStartOffset() + aDx.getDuration();
		
		// Fires once the 150 ms slide-in ends, then slides the right half back out: 700 ms hold
		// plus 400 ms travel.
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
            	// Every delayed step returns early when the activity is no longer active, so no
            	// view is touched or turn started after it stops.
            	if(!active){
        			return;
        		}
            	
            	/************ GESTIONE DEL SUONO DEL GIOCO *****************/
        		if(isEffectsEnabled){
        			SoundManager.playSound(ScopaOnline.this, SoundManager.SCOPA);
        		}
            	
            	Animation aDx = new TranslateAnimation(0f,  fW , 0, 0);
            	aDx.setDuration(400);
            	aDx.setStartOffset(700);
            	long delay = aDx.getStartOffset() + aDx.getDuration();
            	mHandler.postDelayed(new Runnable() {
    	            @Override public void run() {
    	            	
    	            	if(!active){
    	        			return;
    	        		}
    	            	
    	            	chiusura_dx.setVisibility(View.INVISIBLE);
    	            }
    	        }, delay);
            	
            	chiusura_dx.startAnimation(aDx);
            	
            }
        }, delay);
		
		Animation aSx = new TranslateAnimation( -fW,  0f , 0, 0);
		aSx.setDuration(150);
		long delaySx = aSx.getStartOffset() + aSx.getDuration();
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
            	if(!active){
        			return;
        		}
            	Animation aSx = new TranslateAnimation( 0f,  -fW , 0, 0);
        		aSx.setDuration(400);
        		aSx.setStartOffset(700);
        		
            	// The 1100 ms delay equals the 700 ms offset plus the 400 ms slide-out, so the
            	// continuation runs after the left half leaves. Only this side resumes play; the
            	// right side only hides its view.
            	mHandler.postDelayed(new Runnable() {
    	            @Override public void run() {
    	            	
    	            	if(!active){
    	        			return;
    	        		}
    	            	
    	            	chiusura_sx.setVisibility(View.INVISIBLE);
    	            	// who 0 means the And side scored, so the player moves next or the hand
    	            	// ends; who 1 waits for the And side unless its hand is empty.
    	            	if(who==0)
    	            	{
    	            		if(userHandCards.size()==0){
    	        				theEndOfTheHand();
    	        			}else{
    	            			setPlayerCardsListener();
    	        			}
    	            	}
    	            	else
    	            	{
    	            		if(andHandCards.size()==0){
    	        				theEndOfTheHand();
    	        			}
    	            	}
    	            	
    	            }
    	        }, 1100);
            	
            	chiusura_sx.startAnimation(aSx);
            	
            	
            }
        }, delaySx);
		
		// Clearing first keeps the previous banner from showing if the asset fails to load.
		chiusura_dx.setImageBitmap(null);
		Bitmap bg_chiusura_dx = Utility.getBitmapFromAsset("scopa_dx.jpg", getAssets());
		if(bg_chiusura_dx!=null)
			chiusura_dx.setImageBitmap(bg_chiusura_dx);
		chiusura_dx.setVisibility(View.VISIBLE);
		chiusura_dx.startAnimation(aDx);
		
		chiusura_sx.setImageBitmap(null);
		Bitmap bg_chiusura_sx = Utility.getBitmapFromAsset("scopa_sx.jpg", getAssets());
		if(bg_chiusura_sx!=null)
			chiusura_sx.setImageBitmap(bg_chiusura_sx);
		
		chiusura_sx.setVisibility(View.VISIBLE);
		chiusura_sx.startAnimation(aSx);
		
	}
	
	public void showLastHand(){
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Table cards cannot be tapped while the last hand banner plays; the final step restores
		// the listener and deals.
		removeTableCardListener();
		
		int width = metrics.widthPixels;
		
		final float fW = width * metrics.scaledDensity;
		
		Animation aDx = new TranslateAnimation( fW,  0f , 0, 0);
		aDx.setDuration(200);
		long delay = aDx.getStartOffset() + aDx.getDuration();
		
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
            	if(!active){
        			return;
        		}
            	
            	/************ GESTIONE DEL SUONO DEL GIOCO *****************/
        		if(isEffectsEnabled){
        			SoundManager.playSound(ScopaOnline.this, SoundManager.LAST_HAND);
        		}
            	
            	Animation aDx = new TranslateAnimation(0f,  fW , 0, 0);
            	aDx.setDuration(400);
            	aDx.setStartOffset(500);
            	long delay = aDx.getStartOffset() + aDx.getDuration();
            	mHandler.postDelayed(new Runnable() {
    	            @Override public void run() {
    	            	
    	            	if(!active){
    	        			return;
    	        		}
    	            	
    	            	chiusura_dx.setVisibility(View.INVISIBLE);
    	            }
    	        }, delay);
            	
            	chiusura_dx.startAnimation(aDx);
            	
            }
        }, delay);
		
		Animation aSx = new TranslateAnimation( -fW,  0f , 0, 0);
		aSx.setDuration(200);
		long delaySx = aSx.getStartOffset() + aSx.getDuration();
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
            	if(!active){
        			return;
        		}
            	Animation aSx = new TranslateAnimation( 0f,  -fW , 0, 0);
        		aSx.setDuration(400);
        		aSx.setStartOffset(500);
        		
            	// 900 ms equals the 500 ms offset plus 400 ms slide-out.
            	mHandler.postDelayed(new Runnable() {
    	            @Override public void run() {
    	            	
    	            	if(!active){
    	        			return;
    	        		}
    	            	
    	            	chiusura_sx.setVisibility(View.INVISIBLE);
    	            	setTableCardListener();
    	            	giveCards();
    	            	
    	            }
    	        }, 900);
            	
            	chiusura_sx.startAnimation(aSx);
            	
            	
            }
        }, delaySx);
				
		// The last hand banners are loaded by device language.
		String language = this.getApplicationContext().getResources().getConfiguration().locale.getLanguage();
		
		bringToFront(chiusura_dx);
		
		chiusura_dx.setImageBitmap(null);
		Bitmap bg_chiusura_dx = Utility.getBitmapFromAsset("mano.jpg", getAssets(),language);
		if(bg_chiusura_dx!=null)
			chiusura_dx.setImageBitmap(bg_chiusura_dx);
		chiusura_dx.setVisibility(View.VISIBLE);
		chiusura_dx.startAnimation(aDx);
		
		bringToFront(chiusura_sx);
		chiusura_sx.setImageBitmap(null);
		Bitmap bg_chiusura_sx = Utility.getBitmapFromAsset("ultima.jpg", getAssets(),language);
		if(bg_chiusura_sx!=null)
			chiusura_sx.setImageBitmap(bg_chiusura_sx);
		chiusura_sx.setVisibility(View.VISIBLE);
		chiusura_sx.startAnimation(aSx);
		
	}
	
	/**
	 * Turns the card from its table tilt to 180 degrees while moving it up by
	 * cardInitAnimationYPosition toward the And side; offset staggers several captured cards.
	 */
	public AnimationSet getTableCardsTakeAnimationForAnd(long offset, float tCardInclination){
		
		AnimationSet _animSet = new AnimationSet(true);
		
		RotateAnimation _ranim = new RotateAnimation(tCardInclination,180f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		_ranim.setDuration(450);
		_animSet.addAnimation(_ranim);
		
		// Avvicinamento delle carte
		TranslateAnimation _animLast = new TranslateAnimation(
		    	TranslateAnimation.ABSOLUTE, 0,
		    	TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, -cardInitAnimationYPosition
		);
		_animLast.setDuration(450);
		_animSet.addAnimation(_animLast);
		
		_animSet.setRepeatCount(1);
		_animSet.setStartOffset(offset);
		
		return _animSet;
		
	}
	
	/**
	 * Same as the And version but moves down toward the player.
	 */
	public AnimationSet getTableCardsTakeAnimationForPlayer(long offset, float tCardInclination){
		
		AnimationSet _animSet = new AnimationSet(true);
		
		RotateAnimation _ranim = new RotateAnimation(tCardInclination,180f,Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
		_ranim.setDuration(450);
		_animSet.addAnimation(_ranim);
		
		// Avvicinamento delle carte
		TranslateAnimation _animLast = new TranslateAnimation(
		    	TranslateAnimation.ABSOLUTE, 0,
		    	TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, cardInitAnimationYPosition
		);
		_animLast.setDuration(450);
		_animSet.addAnimation(_animLast);
		
		_animSet.setRepeatCount(1);
		_animSet.setStartOffset(offset);
		
		return _animSet;
		
	}
	
	/**
	 * Each call raises a view to the top, so v goes first and the header, scores, clock and flags
	 * end above it. hide_show_f_h is raised last and always stays topmost. With the footer hidden
	 * only mano_full_player is raised in place of the footer and hand slots.
	 */
	public void bringToFront(View v){
		
		bg.bringChildToFront(v);
		bg.bringChildToFront(header);
		bg.bringChildToFront(banner);
		bg.bringChildToFront(user_points_label);
		bg.bringChildToFront(user_points);
		bg.bringChildToFront(user_scope_label);
		bg.bringChildToFront(user_scope);
		
		bg.bringChildToFront(and_points_label);
		bg.bringChildToFront(and_points);
		bg.bringChildToFront(and_scope_label);
		bg.bringChildToFront(and_scope);
		bg.bringChildToFront(mChronometer);
		
		bg.bringChildToFront(ownerFullImg);
		bg.bringChildToFront(guestFullImg);
		
		bg.bringChildToFront(ownerFlagImg);
		bg.bringChildToFront(guestFlagImg);
		
		
		if(!footerIsHidden)
		{
			bg.bringChildToFront(footer);
			bg.bringChildToFront(hand_1);
			bg.bringChildToFront(hand_2);
			bg.bringChildToFront(hand_3);
			bg.bringChildToFront(hand_4);
			bg.bringChildToFront(hand_5);
			bg.bringChildToFront(hand_6);
			bg.bringChildToFront(viewLastHand);
			
		}
		else
		{
			bg.bringChildToFront(mano_full_player);
		}
		
		
		bg.bringChildToFront(hide_show_f_h);
		
	}
	
	/**
	 * Raises the player's card images but not the footer, so the cards end above it.
	 */
	public void bringToBackFooter(){
		
		
		Collection<ImageView> images = userHandCardsImgs.values();
		Iterator<ImageView> it = images.iterator();
		
		while(it.hasNext()){
			
			ImageView imageView = it.next();
			
			if(imageView!=null)
				bg.bringChildToFront(imageView);
			
		}
		
		if(footerIsHidden){
			bg.bringChildToFront(mano_full_player);
		}
		
		bg.bringChildToFront(hide_show_f_h);
		
		
		
	}
	
	/**
	 * The footer is raised after the card images, so it covers them, then the hand slots go above
	 * the footer.
	 */
	public void bringToFrontFooter(){
		
		
		Collection<ImageView> images = userHandCardsImgs.values();
		Iterator<ImageView> it = images.iterator();
		
		while(it.hasNext()){
			
			ImageView imageView = it.next();
			
			if(imageView!=null)
				bg.bringChildToFront(imageView);
			
		}
		
		bg.bringChildToFront(footer);
		
		if(footerIsHidden){
			bg.bringChildToFront(mano_full_player);
		}
		
		bg.bringChildToFront(hand_1);
		bg.bringChildToFront(hand_2);
		bg.bringChildToFront(hand_3);
		bg.bringChildToFront(hand_4);
		bg.bringChildToFront(hand_5);
		bg.bringChildToFront(hand_6);
		bg.bringChildToFront(viewLastHand);
		bg.bringChildToFront(hide_show_f_h);
		
		
		
	}
	
	private int andHandCardCounter = 0;
		
	private AnimationSet getAndCardMoveAnimation(int offset, int andMovesAnimation_TOP_MARGIN){
		
		
		AnimationSet _animSet = new AnimationSet(true);
		
		TranslateAnimation _anim = new TranslateAnimation(
		    	TranslateAnimation.ABSOLUTE, 0,
		    	TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, 0,
		        TranslateAnimation.ABSOLUTE, andMovesAnimation_TOP_MARGIN);
		
		 
		_anim.setDuration(600);
		
		_animSet.addAnimation(_anim);
	
		
		_animSet.setRepeatCount(1);
		// Keeps the card at its translated position once the animation ends.
		_animSet.setFillAfter(true);
		
		return _animSet;
		
	}
	
	ArrayList<int[]> andHandCardsInitialPositions;
	
	/**
	 * Deals the cards from index start up to end (not inclusive) face down to the And side, taking
	 * them from carte at the shared position. Returns the next animation offset. carte and
	 * andHandCardsInitialPositions must hold enough entries past position and andHandCardCounter.
	 */
	private int putAndCardsByPlayer(int start, int end, int inOffset){
		
		int offSet = inOffset;
		
		for(int i= start; i<end; i++){
			ImageView andCard = new ImageView(this);
			bg.addView(andCard);
			if(andCard!=null){

				// This name is the map key, the card resId and the view tag, so all three must
				// stay equal for later lookups and removals.
				String cardName = new StringBuilder(String.valueOf(TIPOLOGIA_CARTE)).append("_").append(carte.get(position).getCarta()).append(".gif").toString();
				
				andCard.setImageBitmap(null);
				Bitmap bg_andCard = Utility.getBitmapFromAsset("dorso.gif", getAssets());
				if(bg_andCard!=null)
					andCard.setImageBitmap(bg_andCard);
				
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(andHandCardsInitialPositions.get(andHandCardCounter));
				uCard.getCard().setResId(cardName);
				andHandCards.put(cardName, uCard);
				andHandCardsImgs.put(cardName, andCard);
				andCard.setTag(cardName);
				
				// The cast holds because the view was just added to the RelativeLayout bg.
				RelativeLayout.LayoutParams par= (RelativeLayout.LayoutParams)andCard.getLayoutParams();
				par.topMargin = andHandCardsInitialPositions.get(andHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
			    par.leftMargin = andHandCardsInitialPositions.get(andHandCardCounter)[0];
				// Measuring and laying out at once with the exact card size places the view before
				// its animation starts, without waiting for a layout pass.
				int measuredWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int measuredHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				andCard.measure(measuredWidth, measuredHeight);
			    andCard.layout(par.leftMargin, par.topMargin, par.leftMargin+andCard.getMeasuredWidth(), par.topMargin+andCard.getMeasuredHeight());
			    
				AnimationSet _animSet = this.getAndCardInitAnimationForPlayer(offSet);
				
				bringToFront(andCard);
				andCard.startAnimation(_animSet);
								
				this.position++;
				offSet++;
				andHandCardCounter++;
				
			}
		}
		
		return offSet;
		
	}
}
