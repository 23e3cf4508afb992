/*
 * Runs one online Scopa match. It deals from the static deck with animations, lets the local
 * player drag a hand card onto the table, finds captures through GameUtility, sends each move to
 * the peer as a serialized NetObject, and replays peer moves that arrive in handleIncomingMessage.
 * Cards live in paired maps keyed by asset name, one holding UserCard data and one the ImageView,
 * for each hand and for the table, and every move must update both maps of a pair. A background
 * task sizes the layout before putCardsOnTable deals. giveCards deals the later hands, and the
 * sixth hand ends in handleHandOfTheHand. Timed steps run through mHandler and check active first.
 */
package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dordavo.common.networking.games.CPUCapture;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.dordavo.common.networking.games.NetObject;
import com.dordavo.common.networking.games.NetworkingUtilities;
import com.dordavo.common.networking.games.UserCard;
import com.zenvovex.api.operations.SKAds;
import com.zenvovex.api.operations.SKImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;

public class ScopaOnline extends DordavoActivity {

	protected static final String TAG = "Scopa";

	/**
	 * Banner target, set through setAdurl and opened by bannerClick.
	 */
	private String adUrl;

	/**
	 * Last sampled raw X of a drag, shared by both touch listeners. The difference between the
	 * next sample and this value picks the tilt. It is refreshed at most once every 20 ms,
	 * together with xmovingtime.
	 */
	private int xmoving;
	private long xmovingtime;
	/**
	 * Vertical distance in pixels for deal and capture slides. Deal animations start this far
	 * above or below the slot, and capture animations end this far up or down. The screen setup
	 * sets it, for example to 1000 on WVGA.
	 */
	private float cardInitAnimationYPosition;
	private ImageView banner;
	/**
	 * Ad identifier stored through setAdId and reported when the banner is clicked.
	 */
	private String adId;
	/**
	 * Set true before a child screen is launched, so onPause leaves the music playing. onResume
	 * and handleHandOfTheHand set it back to false.
	 */
	private boolean continueMusic = false;

	SKAds ad;
	ADListener adListener;

	public int AND_LEVEL;

	/**
	 * How far, in pixels, an opponent card first slides down from its hand slot when it is played.
	 * The placement slide adds it back when computing where the card is drawn at the start.
	 */
	private int andMovesAnimation_TOP_MARGIN;

	/**
	 * Time text restored from the extras on a resumed game.
	 */
	public String TIME;// display current time
	/**
	 * Chronometer base in elapsedRealtime. On a resumed game it is moved back by E_TIME, so
	 * endTime minus starTime covers the whole match.
	 */
	public long starTime;
	public long  endTime;
	private static String TIPOLOGIA_CARTE = null; // carte napoli, bastoni, ecc.
	/**
	 * Elapsed milliseconds carried between hands through the intent extras.
	 */
	public long E_TIME;
	/**
	 * Read from the extras and passed on unchanged to the score screen.
	 */
	public boolean NAPOLI = false;
	/**
	 * 0 means the local player moves first: the cards are dealt by the ...ByAnd methods and the
	 * player's cards are enabled after the deal. Any other value deals with the ...ByPlayer
	 * methods and waits for the peer's move.
	 */
	public int dealer = 1;
	/**
	 * Number of the hand in play, 1 to 6. Setup sets it to 1 and giveCards increments it. Six
	 * deals of six cards plus the four initial table cards draw 40 cards from carte.
	 */
	int NUMERO_MANI;

	protected BitmapFactory.Options bmpFactoryOptions;

	/**
	 * Created on the UI thread in onCreate. Every timed game step is posted here.
	 */
	private Handler mHandler;

	private TextView user_points;
	private TextView and_points;
	private TextView user_points_label;
	private TextView and_points_label;
	private TextView user_scope;
	private TextView and_scope;
	private TextView user_scope_label;
	private TextView and_scope_label;

	/**
	 * Match clock. It is stopped during setup, started after the first deal, and stopped again
	 * when the last hand ends.
	 */
	private Chronometer mChronometer;

	/**
	 * Static deck shared by all instances. position indexes the next card to deal, so the list
	 * must hold at least 40 cards in dealing order before the first deal.
	 */
	public static ArrayList<Carta> carte;

	/**
	 * Scale applied to a hand card while it is held. With cardHeight 185 and magnify 1.2, the held
	 * card becomes 222 px tall. Each screen setup overrides it.
	 */
	protected double magnify = 1.5;                        // Coefficiente di magnificazione delle carte
	/**
	 * Hand cards use these sizes as they are; table cards are scaled by xFactor.
	 * Size restored on table cards before they are taken.
	 */
	public int cardHeight = 185;
	public int cardWidth = 116;

	/**
	 * Logical screen width from the screen setup. A dragged hand card's left margin follows the
	 * finger only while it is below deviceWidth minus cardWidth.
	 */
	public int deviceWidth = 480;
	public int deviceHeight = 800;

	// tavolo
	RelativeLayout bg;

	/**
	 * Cover image. It is shown in place of the footer while the footer is hidden and it is the
	 * player's turn, and hidden while the player waits.
	 */
	private ImageView mano_full_player;

	/**
	 * Both sound flags stay false unless the master sound preference is on.
	 */
	boolean isEffectsEnabled;
	boolean isMusicEnabled;

	/**
	 * Random tilt in degrees chosen when a hand card is dropped. getUserCardPutOnTableAnimation
	 * reads it.
	 */
	private float uCardInclination = 0.0F;
	/**
	 * Tilt of a table card being dragged. It is updated during moves and applied on release.
	 */
	private float gaCardInclination = 0.0F;
	/**
	 * Tilt chosen for an opponent card placed on the table. It keeps its previous value while
	 * A_CARD_INCLINATION is 0.
	 */
	private float aCardInclination = 0.0F;

	/**
	 * Peer roles, read from the extras and passed on to the score screen.
	 */
	public boolean IS_CLIENT;
	public boolean IS_SERVER;

	/**
	 * Set true in onCreate and false only when the user confirms leaving with the back key.
	 * Delayed runnables skip their work once it is false.
	 */
	boolean active;

	// carte
	/**
	 * Avversario
	 */
	HashMap<String, UserCard> andHandCards;
	HashMap<String, ImageView> andHandCardsImgs;
	/**
	 * Three {left, top} slots for the opponent's hand. andHandCardCounter indexes them while
	 * dealing.
	 */
	ArrayList<int[]> andHandCardsInitialPositions;// <lm,tm>
	/**
	 * Candidate left margins for an opponent card placed on the table. The list is shuffled and
	 * its first element taken, so it must not be empty.
	 */
	ArrayList<Integer> andPossiblePutXPosition;
	ArrayList<Integer> andPossiblePutYPosition;
	/**
	 * Current tilt in degrees of each table card, keyed like the card maps. Capture animations
	 * start their rotation from this value, and unboxing a missing entry throws. Every table card
	 * therefore needs an entry before it can be taken.
	 */
	HashMap<String, Float> cardsOnTheTableInclination;
	/**
	 * Match points so far. They are restored from the extras on a resumed game, shown beside the
	 * names, and passed on unchanged to the score screen.
	 */
	int current_and_points;
	int current_player_points;
	/**
	 * Each entry is an {x, y} pair in pixels, one per card slot.
	 * Read by the loop index of the table placement methods, so start and end must be valid slot
	 * indexes in this list.
	 */
	ArrayList<int[]> tableCardsInitialPositions;
	/**
	 * Serializzato
	 *
	 * UserCard contiene la carta utente e l'id view grafica
	 */
	HashMap<String, UserCard> tableCurrentCards;
	HashMap<String, ImageView> tableCurrentCardsImgs;
	/**
	 * Utente 
	 */
	HashMap<String, UserCard> userHandCards;
	// Graphical instance of user hand card on the player hand
	HashMap<String, ImageView> userHandCardsImgs;
	/**
	 * Three {left, top} slots. Each dealt UserCard keeps its slot, so a card dropped outside the
	 * game area snaps back to it.
	 */
	ArrayList<int[]> userHandCardsInitialPositions;// <lm,tm>

	// flag
	ImageView ownerFullImg;
	ImageView guestFullImg;
	ImageView ownerFlagImg;
	ImageView guestFlagImg;
	/**
	 * Record of the latest played card and captured rows for each side, shown by ShowLastHand.
	 * Each played card replaces the previous entry and clears that side's rows first.
	 */
	LastHandCards lastHandCards;

	private ImageView viewLastHand;
	/**
	 * Six hand indicators. giveCards switches the indicator for the new hand number to the on
	 * image.
	 */
	private ImageView hand_1;
	private ImageView hand_2;
	private ImageView hand_3;
	private ImageView hand_4;
	private ImageView hand_5;
	private ImageView hand_6;
	ImageView header;
	ImageView footer;
	/**
	 * True once the footer has slid out. It decides whether the cover image or the footer is
	 * raised, and which click listener the toggle button gets.
	 */
	boolean footerIsHidden;
	/**
	 * Slide distance in pixels for the footer and header animations: 200 on phones, 300 on
	 * tablets, 400 on XWVGA.
	 */
	int footerDeltaMovement;
	/**
	 * Toggle button. Its listener alternates between hideFHListener and showFHListener.
	 */
	private ImageView hide_show_f_h;

	/**
	 * One half of the banner that slides in from both sides for a scopa or for the last hand.
	 */
	private ImageView chiusura_dx;
	private ImageView chiusura_sx;

	/**
	 * Static and changed at runtime: the QVGA setups set these to 0, and the HVGA, WVGA and
	 * Qhd setups put them back.
	 * These static values are rewritten by setTabletPositions and setXwvgaPositions and are shared
	 * by every instance.
	 */
	protected static int A_CARD_INCLINATION = 25;                   // Max Angle for a played card by and-player
	protected static int U_CARD_INCLINATION_STEP0 = 10;              // Initial Angle for a user card
	protected static int U_CARD_INCLINATION_STEP1 = 15;             // First step Angle for a user card
	protected static int U_CARD_INCLINATION_STEP2 = 30;

	/**
	 * Tilt direction picked by the latest drag sample in cardListener and read on release. It
	 * holds plus or minus a step value, or -1 for none.
	 */
	protected static int DO_THIS_INCLINATION = -1;

	/**
	 * RESUMED or continueGame makes onCreate restore the saved scores, timer, dealer and table
	 * from the extras.
	 */
	public boolean RESUMED = false;
	public boolean continueGame = false;

	//INIZIO variabili magnificate
	public int gameAreaMarginRight = 470;
	public int gameAreaMarginLeft = 88;
	public int gameAreaMarginTop = 260;
	public int gameAreaMarginBottom = 555;
	//FINE variabili magnificate

	private int position = 0;

	/**
	 * Game variant from the extras, used by the capture check and by scopa scoring, for example
	 * GameInfo.ASSO_PIGLIA_TUTTO. Being static, it is shared by all instances.
	 */
	private static int GAME_TYPE;
	private static int GAME_POINT_LIMIT;

	/**
	 * Slot index for the next card dealt to each hand. It is reset to 0 before every deal.
	 */
	private int userHandCardCounter = 0;
	private int andHandCardCounter = 0;

	/**
	 * Drawable name of the table background, from the preferences or from the restored extras.
	 */
	String TAVOLO;

	/**
	 * Scale from hand-card size to table-card size. A table card is cardHeight times xFactor tall,
	 * for example 185 × 0.7 = 129 px after truncation.
	 */
	public static double xFactor;

	/**
	 * Cards the local player has taken this match. The list is handed to the score screen.
	 */
	ArrayList<Carta> cardsTakenByPlayer = new ArrayList<Carta>();

	/**
	 * Cards the opponent has taken this match, including the leftovers swept to them at the end.
	 */
	ArrayList<Carta> cardsTakenByAnd = new ArrayList<Carta>();

	public String PLAYER_NAME = "";
	public String AND_NAME = "";
	public int TURN = 0;

	/**
	 * Scope counts for the player and the opponent, shown in user_scope and and_scope.
	 */
	int scopePL = 0;
	int scopeAND = 0;

	/**
	 * Logica Capture
	 */
	public int LAST_HAND_TAKEN_BY = -1;

	/**
	 * Self reference, used as the context for the ad helper and the game manager.
	 */
	public ScopaOnline ms = this;

	private String cowUrl = "";

	View.OnClickListener bannerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click does nothing until an ad object is set. The click is reported before the URL
			// opens, so both always happen together.
			// Reports the click with the stored ad id, then opens the stored URL; a missing URL is
			// ignored by doOpenAdUrl.
			if (ad != null) {
				ad.adClicked(adId);
				doOpenAdUrl(adUrl);
			}
		}
	};

	/**
	 * Opens ShowLastHand with the saved rows and cards when a last hand exists. Otherwise it shows
	 * an info dialog that the Ok button only closes.
	 */
	View.OnClickListener showLasthandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (lastHandCards != null && !lastHandCards.isEmpty()) {
				Intent intent = new Intent(ScopaOnline.this, ShowLastHand.class);

				// Create a new Bundle and add some data
				Bundle b = new Bundle();
				b.putSerializable("rowsAnd", lastHandCards.getTableCardsAnd());
				b.putSerializable("rowsPlayer",lastHandCards.getTableCardsPlayer());
				b.putSerializable("userCard", lastHandCards.getPlayerCard());
				b.putSerializable("andCard", lastHandCards.getAndCard());

				b.putString("playerName",PLAYER_NAME);
				b.putString("andName", AND_NAME);
				b.putString("TIPOLOGIA_CARTE", TIPOLOGIA_CARTE);
				intent.putExtras(b);

				// Request code 2 gets no handling in onActivityResult, so returning from this
				// screen only resumes the game.
				continueMusic = true;
				startActivityForResult(intent, 2);

			} else {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ScopaOnline.this);
				alt_bld.setMessage(R.string.no_last_hand_text).setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// nothing to do, the button only closes the dialog
							}
						});
				AlertDialog alert = alt_bld.create();
				// Title for AlertDialog
				alert.setTitle("Info");
				// Icon for AlertDialog
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		}
	};

	/**
	 * Swaps the toggle to showFHListener first, so the next tap shows the footer again. Then it
	 * slides the footer, the six hand indicators and the last-hand button down.
	 */
	View.OnClickListener hideFHListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hide_show_f_h.setOnClickListener(showFHListener);
			hide_show_f_h.setImageBitmap(null);
			Bitmap bg_hide_show_f_h = Utility.getBitmapFromAsset(
					"normal_screen.png", getAssets());
			if (bg_hide_show_f_h != null) {
				hide_show_f_h.setImageBitmap(bg_hide_show_f_h);
			}
			doHideFooter(footer, false);
			doHideFooter(hand_1, false);
			doHideFooter(hand_2, false);
			doHideFooter(hand_3, false);
			doHideFooter(hand_4, false);
			doHideFooter(hand_5, false);
			doHideFooter(hand_6, false);

			// Only this call passes true, so footerIsHidden is set once, by the runnable posted
			// last with the same 300 ms delay.
			doHideFooter(viewLastHand, true);
		}
	};

	/**
	 * Reverse of hideFHListener. Only the last-hand button gets a listener back, and that call
	 * clears footerIsHidden immediately.
	 */
	View.OnClickListener showFHListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hide_show_f_h.setOnClickListener(hideFHListener);
			hide_show_f_h.setImageBitmap(null);
			Bitmap bg_hide_show_f_h = Utility.getBitmapFromAsset(
					"full_screen.png", getAssets());

			if (bg_hide_show_f_h != null) {
				hide_show_f_h.setImageBitmap(bg_hide_show_f_h);
			}

			doShowFooter(footer, null);
			doShowFooter(hand_1,null);
			doShowFooter(hand_2, null);
			doShowFooter(hand_3, null);
			doShowFooter(hand_4, null);
			doShowFooter(hand_5, null);
			doShowFooter(hand_6, null);

			doShowFooter(viewLastHand, showLasthandListener);
		}
	};

	/**
	 * Drag handler for the player's hand cards. Down enlarges the card, move follows the finger
	 * and samples the tilt direction, and up either plays the card or snaps it back to its slot.
	 */
	View.OnTouchListener cardListener = new View.OnTouchListener(){
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams)v.getLayoutParams();
			switch(event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				bringToFront(v);
					// Enlarges by magnify: 116 × 185 at magnify 1.2 becomes 139 × 222 after
					// truncation.
					double dH = cardHeight*magnify;
					double dW = cardWidth*magnify;
					par.height = (int)dH;
					par.width = (int)dW;

					// Measuring and laying out with exact specs resizes the view at once, instead
					// of at the parent's next layout pass.
					int measuredWidth = View.MeasureSpec.makeMeasureSpec(par.width, View.MeasureSpec.EXACTLY);
					int measuredHeight = View.MeasureSpec.makeMeasureSpec(par.height, View.MeasureSpec.EXACTLY) ;
					v.measure(measuredWidth, measuredHeight);
					v.layout(par.leftMargin, par.topMargin, par.leftMargin + v.getMeasuredWidth(), par.topMargin + v.getMeasuredHeight());
				break;
			case MotionEvent.ACTION_UP:
				//L'utente ha rilasciato la carta
				int topMargin = (int)event.getRawY(); 
				int leftMargin = (int)(event.getRawX()-v.getWidth()/2);
				String img_btn_id = (String)v.getTag();
				if(topMargin > gameAreaMarginTop &&
						topMargin < gameAreaMarginBottom &&
						leftMargin > gameAreaMarginLeft &&
						leftMargin < gameAreaMarginRight ){
					
					//Calcola l'inclinazione della carta
					if (DO_THIS_INCLINATION==U_CARD_INCLINATION_STEP1){
						// Each branch checks that its step is above zero because Random.nextInt
						// throws on a zero bound, and the QVGA setups set the steps to 0. With
						// STEP1 at 15 this gives 0 to 14 degrees. The negative branches give -15
						// to -1 or -30 to -1.
						if (U_CARD_INCLINATION_STEP1>0){
							Random generator = new Random();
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
					// The view's tag is the same asset-name key the hand maps use, so it finds the
					// card's UserCard.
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
						// A capturing card returns to full hand size before any animation starts.
						par.height = cardHeight;
						par.width = cardWidth;
						// Disabling every hand card and the footer controls keeps the player from
						// starting another move while the capture animates.
						removePlayerCardsListener();
						if(cardsUserCanTake.size() == 1){
							lastHandCards.setTableCardsPlayer(cardsUserCanTake);
							removePlayerCardsListener(img_btn_id); 
							final ArrayList<Carta> cards = cardsUserCanTake.get(0);
							myCapture.setTableCards(cards);
							NetObject netObj = new NetObject();
							netObj.setCapture(myCapture);
							netObj.setMove(true);
							// The move is sent before animating, so the peer can start replaying
							// it while the local animation runs.
							sendNetworkingInfo(netObj);
							
							// eval counts from 1, so the last captured card has eval equal to
							// check. Only the first card schedules the capture sound, 50 ms later.
							int check = cards.size();
							int eval = 1;
							for (final Carta carta : cards) {
								
								//Sound + sincronizzazione
								if(isEffectsEnabled){
									if(eval==1){
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												if(active)
												SoundManager.playSound(ScopaOnline.this,SoundManager.PRESA_CARTE);
											}
										}, 50);
									}
								}
								
								//Prepara la carta prelevata da tavola
								final ImageView _tcImg =  tableCurrentCardsImgs.get(carta.getResId());
								removeTableCardListener(carta.getResId());
								// Table cards are drawn at the xFactor size and return to full
								// card size before the take animation.
								RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams)_tcImg.getLayoutParams();
								par2.height = cardHeight;
								par2.width = cardWidth;
								_tcImg.setLayoutParams(par2);
								bringToFront(_tcImg);

								//Determina inclinazione iniziale della carta sul tavolo
								float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
								//Prepara animazione di presa
								final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(200, tCardInclination);
								
								// For the last table card, after 450 ms its view is removed and
								// the played card starts its own take animation. 450 ms after
								// that, addCardFromPlayerToPlayer records the capture and decides
								// scopa or end of hand.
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
							continueMusic = true;
							startActivityForResult(intent, 1);
						}
					} else {
						
						//Invia la mossa e anima la carta dell'utente sul tavolo
						NetObject netObj = new NetObject();
						netObj.setCapture(myCapture);
						netObj.setMove(true);
						sendNetworkingInfo(netObj);
						
						// No capture: the card shrinks to table size, joins both table maps under
						// its tag, and a fill-after translation draws it at the drop point.
						double newHeight = (double)cardHeight * xFactor;
						double newWidth = (double)cardWidth * xFactor;
						par.height = (int) newHeight;
						par.width = (int) newWidth;
						
						tableCurrentCards.put(img_btn_id, uCard);
						tableCurrentCardsImgs.put(img_btn_id, (ImageView)v);

						//Calcola dove mettere la carta con un sistema di coordinate 
						//relativo questa volta!
						
						int newtop = par.topMargin - (topMargin - cardHeight/2) ;
						int newleft = par.leftMargin - leftMargin;

						
						final AnimationSet _animSet = getUserCardPutOnTableAnimation(newtop, newleft);
						
						bringToFront(v);
						// After 450 ms, if the opponent has no cards left, this placement ends the
						// hand.
						mHandler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if(active ){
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
					// Released outside the drop zone: the card returns to full size at the slot
					// stored in its UserCard. A card without a stored slot keeps the margins it
					// had when released.
					par.height = cardHeight;
					par.width = cardWidth;
					//Ricollocala tra i userCards
					int[] loc =  userHandCards.get(img_btn_id).getLocation();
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
				// The card follows the finger by its vertical centre. Only the left edge is
				// clamped.
				int topMarginMove = (int)event.getRawY() - cardHeight/2; 
				int leftMarginMove = (int)(event.getRawX()-v.getWidth()/2);
				
				/*Calcola l'inclinazione della carta, al massimo
				 una volta ogni 20 ms */
				long time = System.currentTimeMillis();
				// Direction is sampled at most every 20 ms. A move of 6 to 9 px to the right picks
				// STEP1, 10 px or more picks STEP2, moves to the left mirror this, and anything
				// within ±5 px picks -1. For example, X moving from 100 to 107 gives STEP1.
				if ( (time - xmovingtime) > 20) {
					xmovingtime = time;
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
				// The left margin is clamped to 0 and follows the finger only while below
				// deviceWidth minus cardWidth; past that it keeps its last value. On WVGA the
				// limit is 480 − 116 = 364.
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
			return true;
		}
	};
	/**
	 * Drag handler for cards already on the table. They can be rearranged inside the game area and
	 * get a fresh random tilt while dragged.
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
				// Touching a table card straightens it at once, with a 1 ms fill-after rotation
				// from its stored tilt to 0.
				float from = cardsOnTheTableInclination.get((String)v.getTag());
				AnimationSet _animSet = resetCardOnTableInclinationAnimation(from, 0.0f);
				bringToFront(v);
				v.startAnimation(_animSet);
				v.setLayoutParams(par);
				break;
			case MotionEvent.ACTION_UP:
				int topMargin = (int)event.getRawY()-v.getHeight()/2; 
				int leftMargin = (int)(event.getRawX()-v.getWidth()/2);
				int newtop = par.topMargin - (topMargin - cardHeight/2) ;
				int newleft = par.leftMargin - leftMargin;
				_animSet = getGACardPutOnTableAnimation(newtop, newleft);
				bringToFront(v); 
				v.startAnimation(_animSet);
				// The tilt applied on release becomes the card's new map entry, and later capture
				// animations start from it.
				cardsOnTheTableInclination.put((String)v.getTag(), gaCardInclination);
				break;
			case MotionEvent.ACTION_MOVE:
				topMargin = (int)event.getRawY()-v.getHeight()/2; 
				leftMargin = (int)(event.getRawX()-v.getWidth()/2);

				/*Calcola l'inclinazione della carta, al massimo
				 * una volta ogni 20 ms */
				long time = System.currentTimeMillis();
				// Uses the same 20 ms sampling as cardListener, but the random tilt is drawn here
				// during the drag. For example, with STEP2 at 30 a jump of 12 px to the right
				// gives 0 to 29 degrees.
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


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Sets up the full-screen table, starts the first ad request, reads the preferences and
		// intent extras, loads the HUD images and requests the player pictures. Last, it starts
		// InitializeScopa, whose completion deals the first hand.
		super.onCreate(savedInstanceState);
		active = true;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightPixels = dm.heightPixels;
		// Build.VERSION.SDK is a string, parsed here. From API level 4 up, a helper picks the
		// layout that fits the screen height.
		int buildVer = Integer.parseInt(Build.VERSION.SDK);
		if (buildVer >= Build.VERSION_CODES.DONUT) {
			int layout = GameUtilityBackwords.getStandardLayout(getResources(),
					heightPixels, R.layout.scopa);
			setContentView(layout);
		} else {
			setContentView(R.layout.scopa);
		}

		MultiGameManager.getInstance().setMenuContext(ms);
		mHandler = new Handler();
		banner = (ImageView) findViewById(R.id.banner);
		Log.always("Scopa", "About to create AD");
		adListener = new ADListener();
		ad = new SKAds(ms, adListener);
		Log.always("Scopa", "AD created");
		ad.getAd("YOUR_ZENVOVEX_AD_ID", dm.widthPixels, dm.heightPixels, null);
		// May show a blocking dialog that finishes the screen. Setup continues underneath it.
		doCheck();

		lastHandCards = new LastHandCards();
		lastHandCards.setPlayerName(PLAYER_NAME);
		lastHandCards.setAndName(AND_NAME);

		// With false, setDefaultValues fills only preferences that were never set.
		PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa,
				false);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean is_sound_enabled = sharedPref.getBoolean(
				"enable_game_sound_key", false);
		TAVOLO = sharedPref.getString("game_bg_preference", "sfondo_standard");
		// The deck style is also the prefix of every card key and asset name: TIPOLOGIA_CARTE, an
		// underscore, getCarta() and .gif.
		TIPOLOGIA_CARTE = sharedPref.getString("card_list_preference", "napoli");
		PLAYER_NAME = MultiGameManager.getInstance().getPlayerName();
		current_player_points = 0;
		current_and_points = 0;
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			NAPOLI = bun.getBoolean("NAPOLI");
			dealer = bun.getInt("DEALER");
			AND_NAME = bun.getString("OPPONENT_NAME");

			// The role flags stay false when the extras do not carry them.
			try {
				IS_SERVER = bun.getBoolean("IS_SERVER");
			} catch (Exception ex) {
			}
			try {
				IS_CLIENT = bun.getBoolean("IS_CLIENT");
			} catch (Exception ex) {
			}
			if (dealer == 1) {
				TURN = 0;
			} else {
				TURN = 1;
			}
			GAME_POINT_LIMIT = bun.getInt("GAME_POINT_LIMIT");
			Log.v("Scopa", "************** dealer: " + dealer);
			Log.v("Scopa", "************** TURN: " + TURN);
			// A resumed or continued match reloads the timer, scores, dealer, table and deck style
			// from the extras, overriding the preferences read above.
			if (bun.getBoolean("RESUMED") || bun.getBoolean("continue")) {
				continueGame = bun.getBoolean("continue");
				RESUMED = bun.getBoolean("RESUMED");
			}
			GAME_TYPE = bun.getInt("GAME_TYPE");
			Log.v("Scopa", "************** GAME_TYPE: " + GAME_TYPE);

			if (continueGame || RESUMED) {
				TIME = bun.getString("TIME");
				E_TIME = bun.getLong("E_TIME");
				current_player_points = bun.getInt("current_player_points");
				current_and_points = bun.getInt("current_and_points");
				dealer = bun.getInt("DEALER");
				TAVOLO = bun.getString("TAVOLO");
				TIPOLOGIA_CARTE = bun.getString("TIPOLOGIA_CARTE");
			}
		}
		if (is_sound_enabled) {
			isMusicEnabled = sharedPref.getBoolean(
					"enable_game_sound_music_key", false);
			isEffectsEnabled = sharedPref.getBoolean(
					"enable_game_sound_effects_key", false);
		}

		bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		// The table background is looked up by drawable name from TAVOLO.
		int table_id = getResources().getIdentifier(TAVOLO, "drawable",
				getPackageName());
		bg.setBackgroundResource(table_id);

		header = (ImageView) findViewById(R.id.header);
		footer = (ImageView) findViewById(R.id.footer);

		// hand
		hand_1 = (ImageView) findViewById(R.id.hand_1);
		hand_1.setImageBitmap(null);
		Bitmap bg_hand_1 = Utility
				.getBitmapFromAsset("mano_on.png", getAssets());
		if (bg_hand_1 != null)
			hand_1.setImageBitmap(bg_hand_1);

		hand_2 = (ImageView) findViewById(R.id.hand_2);
		hand_2.setImageBitmap(null);
		Bitmap bg_hand_2 = Utility.getBitmapFromAsset("mano_off.png",getAssets());
		if (bg_hand_2 != null)
			hand_2.setImageBitmap(bg_hand_2);

		hand_3 = (ImageView) findViewById(R.id.hand_3);
		hand_3.setImageBitmap(null);
		Bitmap bg_hand_3 = Utility.getBitmapFromAsset("mano_off.png",getAssets());
		if (bg_hand_3 != null)
			hand_3.setImageBitmap(bg_hand_3);

		hand_4 = (ImageView) findViewById(R.id.hand_4);
		hand_4.setImageBitmap(null);
		Bitmap bg_hand_4 = Utility.getBitmapFromAsset("mano_off.png",getAssets());
		if (bg_hand_4 != null)
			hand_4.setImageBitmap(bg_hand_4);

		hand_5 = (ImageView) findViewById(R.id.hand_5);
		hand_5.setImageBitmap(null);
		Bitmap bg_hand_5 = Utility.getBitmapFromAsset("mano_off.png",getAssets());
		if (bg_hand_5 != null)
			hand_5.setImageBitmap(bg_hand_5);

		hand_6 = (ImageView) findViewById(R.id.hand_6);
		hand_6.setImageBitmap(null);
		Bitmap bg_hand_6 = Utility.getBitmapFromAsset("mano_off.png",getAssets());
		if (bg_hand_6 != null)
			hand_6.setImageBitmap(bg_hand_6);

		// view last hand
		viewLastHand = (ImageView) findViewById(R.id.viewLastHand);
		viewLastHand.setImageBitmap(null);
		Bitmap bg_viewLastHand = Utility.getBitmapFromAsset("occhio.png",getAssets());
		if (bg_viewLastHand != null)
			viewLastHand.setImageBitmap(bg_viewLastHand);

		// hide footer
		hide_show_f_h = (ImageView) findViewById(R.id.hide_show_f_h);
		hide_show_f_h.setImageBitmap(null);
		Bitmap bg_hide_show_f_h = Utility.getBitmapFromAsset("normal_screen.png", getAssets());
		if (bg_hide_show_f_h != null)
			hide_show_f_h.setImageBitmap(bg_hide_show_f_h);

		// owner - guest images, filled in once downloaded
		ownerFullImg = (ImageView) findViewById(R.id.ownerFullImg);
		guestFullImg = (ImageView) findViewById(R.id.guestFullImg);
		ownerFlagImg = (ImageView) findViewById(R.id.ownerFlagImg);
		guestFlagImg = (ImageView) findViewById(R.id.guestFlagImg);

		// copertura
		mano_full_player = (ImageView) findViewById(R.id.mano_player);
		mano_full_player.setImageBitmap(null);
		Bitmap bg_mano_full_player = Utility.getBitmapFromAsset("mano_full_player.jpg", getAssets());
		if (bg_mano_full_player != null)
			mano_full_player.setImageBitmap(bg_mano_full_player);

		// scope
		chiusura_sx = (ImageView) findViewById(R.id.chiusura_sx);
		chiusura_dx = (ImageView) findViewById(R.id.chiusura_dx);

		user_points_label = (TextView) findViewById(R.id.user_points_label);
		user_points_label.setText(PLAYER_NAME);
		user_points = (TextView) findViewById(R.id.user_points);
		user_points.setText(current_player_points+"");
		user_scope_label = (TextView) findViewById(R.id.user_scope_label);
		user_scope = (TextView) findViewById(R.id.user_scope);
		user_scope.setText("0");
		and_points_label = (TextView) findViewById(R.id.and_points_label);
		and_points_label.setText(AND_NAME);
		and_points = (TextView) findViewById(R.id.and_points);
		and_points.setText(current_and_points+"");
		and_scope_label = (TextView) findViewById(R.id.and_scope_label);
		and_scope = (TextView) findViewById(R.id.and_scope);
		and_scope.setText("0");

		// Requests four pictures in a fixed order: owner photo, guest photo, owner flag, guest
		// flag. The helper reports through ImageListener, and displayImages shows the bytes.
		SKImage skImage = new SKImage(this, new ImageListener());
		String []fullIcoImgs = new String[4];
		fullIcoImgs[0]=MultiGameManager.getInstance().getBuddy().getOwnerFullImg();
		Log.always("Scopa","fullIcoImgs[0]: "+fullIcoImgs[0]);
		fullIcoImgs[1]=MultiGameManager.getInstance().getBuddy().getGuestFullImg();
		Log.always("Scopa","fullIcoImgs[1]: "+fullIcoImgs[1]);
		fullIcoImgs[2]=MultiGameManager.getInstance().getBuddy().getOwnerFlagImg();
		Log.always("Scopa","fullIcoImgs[2]: "+fullIcoImgs[2]);
		fullIcoImgs[3]=MultiGameManager.getInstance().getBuddy().getGuestFlagImg();
		Log.always("Scopa","fullIcoImgs[3]: "+fullIcoImgs[3]);
		skImage.getImage(fullIcoImgs);

		// chronometer
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		// Dealing waits for this task, because putCardsOnTable runs in its onPostExecute after the
		// layout is chosen.
		InitializeScopa setUp = new InitializeScopa(isMusicEnabled);
		setUp.execute(new String[] { "" });
	}

		
	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdurl(String adUrl) {
		this.adUrl = adUrl;
	}

	/**
	 * Attaches bannerClick. It does nothing while the banner view is null.
	 */
	public void setAdClickable() {
		if (banner != null)
			banner.setOnClickListener(bannerClick);
	}

	public void setAdOnFront() {
		if (banner != null)
			bg.bringChildToFront(banner);
	}

	/**
	 * Opens cowUrl with a view intent. A missing handler app is ignored.
	 */
	public void doOpenCowPage() {
		Intent i = new Intent("android.intent.action.VIEW", Uri.parse(cowUrl));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException px) {

		}
	}

	/**
	 * Null or empty URLs are skipped, and ActivityNotFoundException is swallowed.
	 */
	public void doOpenAdUrl(String adUrl) {
		if ((adUrl == null) || (adUrl.equalsIgnoreCase("")))
			return;
		Intent i = new Intent("android.intent.action.VIEW", Uri.parse(adUrl));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException px) {
		}
	}

	/**
	 * Decodes the four picture byte arrays from buddy with default options and shows each one. A
	 * null view is skipped, and each byte array must be non-null.
	 */
	public void displayImages(BuddyInfo buddy) {
		// owner img
		Bitmap bitmap;
		BitmapFactory.Options options;
		if (ownerFullImg != null) {
			ownerFullImg.setVisibility(View.VISIBLE);
			byte[] ownerFullBytes = buddy.getOwnerFullBytes();
			options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeByteArray(ownerFullBytes, 0,
					ownerFullBytes.length, options);
			ownerFullImg.setImageBitmap(bitmap);
		}

		// guest img
		if (guestFullImg != null) {
			guestFullImg.setVisibility(View.VISIBLE);
			byte[] guestFullBytes = buddy.getGuestFullBytes();
			options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeByteArray(guestFullBytes, 0,
					guestFullBytes.length, options);
			guestFullImg.setImageBitmap(bitmap);
		}
		
		// guest flag img
		if (guestFlagImg != null) {
			guestFlagImg.setVisibility(View.VISIBLE);
			byte[] flagFullBytes = buddy.getGuestFlagBytes();
			options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeByteArray(flagFullBytes, 0,
					flagFullBytes.length, options);
			guestFlagImg.setImageBitmap(bitmap);
		}

		// owner flag img
		if (ownerFlagImg != null) {
			ownerFlagImg.setVisibility(View.VISIBLE);
			byte[] flagFullBytes = buddy.getOwnerFlagBytes();
			options = new BitmapFactory.Options();
			bitmap = BitmapFactory.decodeByteArray(flagFullBytes, 0,
					flagFullBytes.length, options);
			ownerFlagImg.setImageBitmap(bitmap);
		}		
	}
	
	/**
	 * Schedules the next ad request after a random 60 to 119 seconds. The list 60..119 is shuffled
	 * and its first element is used; for example, 87 becomes 87 000 ms.
	 */
	private void refreshAd() {
		ArrayList<Integer> seconds = new ArrayList<Integer>();
		for (int i = 60; i < 120; i++)
			seconds.add(i);
		for (int i = 0; i < 100; i++)
			Collections.shuffle(seconds);
		int refreshTime = (seconds.get(0)) * 1000;
		Log.always("Scopa","refreshTime: "+refreshTime);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Each banner that arrives through setBanner schedules the next request, so the
				// chain stops once active is false.
				if (active) {
					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);
					ad.getAd("YOUR_ZENVOVEX_AD_ID", dm.widthPixels,
							dm.heightPixels, null);
				}
			}
		}, refreshTime);
	}


	/**
	 * Shows the banner decoded from the bytes and schedules the next refresh.
	 */
	public void setBanner(byte[] banner_bt) {
		banner.setVisibility(View.VISIBLE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeByteArray(banner_bt, 0,
				banner_bt.length, options);
		banner.setImageBitmap(bitmap);
		refreshAd();
	}

	/**
	 * Finds the local table card whose getCarta matches, ignoring case. It returns null when
	 * nothing matches or the argument is null. The local object matters because it carries the
	 * resId used as a map key.
	 */
	public Carta getTableCard(Carta carta) {
		Carta outCarta = null;
		Set<String> tableCardsSet = tableCurrentCards.keySet();
		String key;
		Iterator<String> tableCardsIt = tableCardsSet.iterator();
		while (tableCardsIt.hasNext()) {
			key = tableCardsIt.next();
			UserCard tableUC = tableCurrentCards.get(key);
			if (tableUC == null)
				continue;
			Carta card = tableUC.getCard();
			if ((card != null) && (carta != null)) {
				if (card.getCarta().equalsIgnoreCase(carta.getCarta())) {
					outCarta = card;
					break;
				}
			}
		}
		return outCarta;
	}

	/**
	 * Maps the cards of an incoming capture to the local card objects
	 * of the opponent's hand and of the table.
	 */
	public CPUCapture convertCapture(CPUCapture inCapture) {
		// If the card is not in the opponent's hand, the output's CPU card stays null and
		// andMovesOrTakeAnimation animates nothing.
		CPUCapture outCapture = new CPUCapture();
		if (inCapture != null) {
			if (inCapture.getCpuCard() != null) {
				Carta inCarta = inCapture.getCpuCard();
				Log.always("Scopa", "---------- convertCapture inCapture.getCpuCard() ---------");
				Log.always("Scopa", "inCapture.getCpuCard(): " + inCarta.getCarta());
				// Incoming cards are matched to local ones by getCarta text, ignoring case. The
				// local objects carry the resId keys the table maps need.
				Set<String> andHandcardsSet = andHandCards.keySet();
				String key;
				Iterator<String> andHandcardsIt = andHandcardsSet.iterator();
				while (andHandcardsIt.hasNext()) {
					key = andHandcardsIt.next();
					UserCard andUC = andHandCards.get(key);
					if (andUC == null)
						continue;
					Carta card = andUC.getCard();
					Log.always("Scopa", "andUC.getCard(): " + card.getCarta());
					if ((card != null) && (inCarta != null)) {
						if (card.getCarta().equalsIgnoreCase(inCarta.getCarta())) {
							Log.always("Scopa", "found carta: "	+ inCarta.getCarta() + " - " + card.getCarta());
							outCapture.setCpuCard(card);
							break;
						}
					}
				}
			}
			// The mapped list keeps the order of the incoming one; a card that is not on this
			// table is left out.
			if (inCapture.getTableCards() != null) {
				Log.always("Scopa", "inCapture.getTableCards(): " + inCapture.getTableCards());
				ArrayList<Carta> newCards = new ArrayList<Carta>();
				ArrayList<Carta> cards = inCapture.getTableCards();
				for (Carta carta : cards) {
					Carta newCard = getTableCard(carta);
					if (newCard == null)
						continue;
					Log.always("Scopa", "adding newCards: " + newCard.getCarta());
					newCards.add(newCard);
				}
				outCapture.setTableCards(newCards);
			}
		}
		return outCapture;
	}

	// Handle moves and exit
	public void handleIncomingMessage(NetObject netObj) {
		// Handles two message kinds. A move is replayed through convertCapture and andMoves. An
		// exit notice shows a dialog that finishes the screen and quits the game.
		Log.always("Scopa", "handleIncomingMessage");
		if (netObj != null) {
			Log.always("Scopa", "netObj.isMove(): " + netObj.isMove());
			if (netObj.isMove()) {
				// Same backgrounds as while the player waits. setPlayerCardsListener switches them
				// back when the player may move.
				if (!footerIsHidden) {
					header.setBackgroundResource(R.drawable.header_tavolo_1);
					footer.setBackgroundResource(R.drawable.footer_tavolo);
				} else {
					header.setBackgroundResource(R.drawable.header_tavolo_1);
					mano_full_player.setVisibility(View.INVISIBLE);
				}
				// A move without a capture or CPU card only switches the backgrounds.
				if (netObj.getCapture() != null) {
					if (netObj.getCapture().getCpuCard() != null) {
						CPUCapture convertedCapture = convertCapture(netObj
								.getCapture());
						andMoves(convertedCapture);
					}
				}
			} else if (netObj.isExitingMatch()) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage(R.string.someone_exiting_match)
						.setCancelable(false)
						.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										if (isMusicEnabled)
											MusicManager.pause();
										finish();
										MultiGameManager.getInstance().doQuitGame();
									}
								});
				AlertDialog alert = alt_bld.create();
				alert.setTitle("Exiting match");
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		}
	}

	/**
	 * Serializes the move to a string and hands it to the game manager. Then it switches to the
	 * waiting backgrounds until setPlayerCardsListener runs again.
	 */
	public void sendNetworkingInfo(NetObject netObj) {
		String netString = NetworkingUtilities.serializeObjectIntoString(netObj);
		MultiGameManager.getInstance().sendMove(netString);
		if (footerIsHidden) {
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			mano_full_player.setVisibility(View.INVISIBLE);
		} else {
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			footer.setBackgroundResource(R.drawable.footer_tavolo);
		}
	}

    
    
    /**
     * Slides v down by footerDeltaMovement over 300 ms. When the slide ends (offset 0 plus 300
     * ms), v's click listener is dropped and the views are reordered. With setIsHide true, the
     * footer is also marked hidden and the toggle button is raised.
     */
    private void doHideFooter(final View v, final boolean setIsHide){
    	AnimationSet hideFooter= getFooterOutAnimation();
    	long startOffset = hideFooter.getStartOffset();
    	long duration = hideFooter.getDuration();
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
    		   public void run() {
    			   if(active){
	    				v.setOnClickListener(null);
	    				bringToBackFooter();
	    				if(setIsHide){
	    					footerIsHidden = true;
	    					bringToFront(hide_show_f_h);
	    					doHideFooterHand();
	    				}
    			   }
    		   }
    	},delay);
    	
    	
    	
    	v.startAnimation(hideFooter);
    	
    	
    }

    
    
    /**
     * Slides the header up by footerDeltaMovement. When isLast is true, the cover image is shown
     * after the slide ends.
     */
    private void doHideHeader(final View v, final boolean isLast){
    	AnimationSet hideHeader= getHeaderOutAnimation();
    	long startOffset = hideHeader.getStartOffset();
    	long duration = hideHeader.getDuration();
    	long delay = (startOffset + duration) ;
    	mHandler.postDelayed(new Runnable(){
 		   public void run() {
 			   if(active && isLast)
 				   doHideHeaderHand();
 		   }
 		},delay);
    	v.startAnimation(hideHeader);
    }

    
    private void doShowFooterHand(){
    }

    private void doHideFooterHand(){
    }

    
    /**
     * Sets the footer background and hides the cover image.
     */
    private void doShowHeaderHand(){
    	footer.setBackgroundResource(R.drawable.footer_tavolo_1);
    	mano_full_player.setVisibility(View.INVISIBLE);
    }

    private void doHideHeaderHand(){
    	mano_full_player.setVisibility(View.VISIBLE);
    }

    
    /**
     * Slides v back up over 300 ms. A non-null listener is attached at once and clears
     * footerIsHidden before the views are raised.
     */
    private void doShowFooter(final View v, final View.OnClickListener listener){
    	AnimationSet showFooter= getFooterInAnimation();
    	long startOffset = showFooter.getStartOffset();
    	long duration = showFooter.getDuration();
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
  		   public void run() {
  			   if(active && listener!=null)
  				   doShowFooterHand();
  		   }
  		},delay);
    	v.startAnimation(showFooter);
    	if(listener!=null){
    		v.setOnClickListener(listener);
    		this.footerIsHidden = false;
    	}    		
    	bringToFrontFooter();
    }

    
    /**
     * Slides the header down into view. When isLast is true, doShowHeaderHand runs after 300 ms.
     */
    private void doShowHeader(final View v, final View.OnClickListener listener, final boolean isLast){
    	AnimationSet showHeader= getHeaderInAnimation();
    	
    	long startOffset = showHeader.getStartOffset();
    	long duration = showHeader.getDuration();
    	long delay = (startOffset + duration) ;
    	
    	mHandler.postDelayed(new Runnable(){
    		   public void run() {
    			   if(active && isLast)
    				   doShowHeaderHand();
    		   }
    		},delay);
    	
    	v.startAnimation(showHeader);
    }

    
    // The "piacentine" and "trevigiane" decks use taller card images
    private boolean checkLongCards(){
    	// Case-insensitive. A null deck style counts as regular cards.
    	boolean retVal = false;
    	if(TIPOLOGIA_CARTE !=null && (TIPOLOGIA_CARTE.equalsIgnoreCase("piacentine") || TIPOLOGIA_CARTE.equalsIgnoreCase("trevigiane")))
    		retVal = true;
    	return retVal;
    }

    
    /**
     * Three player slots, 72 px apart at top 226, for screens under 380 px high.
     */
    private void fillQvgaTableCardPositionPlayer(){
		int yPos=226;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Negative tops draw the opponent's cards partly above the screen edge. Taller decks start
	 * higher, at -56 instead of -30.
	 */
	private void fillQvgaTableCardPositionAnd(){
		int yPos=-30;
		if(checkLongCards())
			yPos=-56;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots, 54 px apart at top 115. The table deal loops read them by index 0 to 3.
	 */
	private void fillQvgaTableCardsInitialPositions(){
		int yPos=115;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 20, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 74, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 128, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 182, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}

    
    
    /**
     * Sizes for heights under 380 px. Long decks use 65 × 128 hand cards scaled by 0.6 on the
     * table (39 × 76), and other decks 65 × 102 scaled by 0.7 (45 × 71). Every tilt step is 0, so
     * no random tilt is applied.
     */
    private void setQvgaPositions() {
  
        cardHeight= 102;
        xFactor = 1.0d;
        
        if(checkLongCards()){
        	cardHeight= 128;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.2;
        }else{
        	cardHeight= 102;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.3;
        }
        
        
        cardWidth = 65;
        deviceWidth = 240;
        deviceHeight = 320;
        
        gameAreaMarginRight = 235;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 82;
        gameAreaMarginBottom = 220;
        A_CARD_INCLINATION = 0;
        U_CARD_INCLINATION_STEP0 = 0;
        U_CARD_INCLINATION_STEP1 = 0;
        U_CARD_INCLINATION_STEP2 = 0;
        // Opponent placement candidates: lefts 30 to 200 (171 values) and tops 110 to 170 (61
        // values).
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        for(int i=110; i<=170; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=200; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    
    /**
     * Same row as the QVGA player slots, moved down 32 px to 258 for heights 380 to 449.
     */
    private void fillQvgaNormalTableCardPositionPlayer(){
		int yPos=258;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Opponent row at 2, or at -24 for long decks.
	 */
	private void fillQvgaNormalTableCardPositionAnd(){
		int yPos=2;
		if(checkLongCards())
			yPos=-24;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 15, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 87, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 159, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots at top 147, with the same left edges as QVGA.
	 */
	private void fillQvgaNormalTableCardsInitialPositions(){
		int yPos=147;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 20, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 74, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 128, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 182, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}

    
    
    /**
     * Same card sizes as QVGA on a 240 × 400 area, with the drop zone moved to tops 114 to 252 and
     * placement tops 142 to 202.
     */
    private void setQvgaNormalPositions() {
  
        cardHeight= 102;
        xFactor = 1.0d;
        
        if(checkLongCards()){
        	cardHeight= 128;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.2;
        }else{
        	cardHeight= 102;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.3;
        }
        
        cardWidth = 65;
        deviceWidth = 240;
        deviceHeight = 400;
        
        gameAreaMarginRight = 235;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 114;
        gameAreaMarginBottom = 252;
        A_CARD_INCLINATION = 0;
        U_CARD_INCLINATION_STEP0 = 0;
        U_CARD_INCLINATION_STEP1 = 0;
        U_CARD_INCLINATION_STEP2 = 0;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        for(int i=142; i<=202; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=200; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    
    /**
     * Player slots about 91 px apart at top 355, for heights 450 to 699.
     */
    private void fillHvgaTableCardPositionPlayer(){
		int yPos=355;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 30, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 121, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 213, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Opponent row at 10, or at -20 for long decks.
	 */
	private void fillHvgaTableCardPositionAnd(){
		int yPos=10;
		if(checkLongCards())
			yPos=-20;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 30, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 121, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 213, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots, 64 px apart at top 200.
	 */
	private void fillHvgaTableCardsInitialPositions(){
		int yPos=200;
		
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 40, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 104, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 168, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 232, yPos};
		tableCardsInitialPositions.add(cardLoc4);
		
		
		
	
		
	}
	
	


    /**
     * HVGA sizes: hand cards 77 wide and 121 tall, or 151 tall for long decks, scaled by 0.7 on
     * the table either way. The tilt steps return to 10, 15 and 30, and the opponent tilt to 25.
     */
    private void setHvgaPositions() {
 
        cardHeight= 121;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight= 151;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 110;
	        magnify = 1.1;
        }else{
        	cardHeight= 121;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 700;
	        andMovesAnimation_TOP_MARGIN = 100;
	        magnify = 1.2;
        }
        cardWidth =  77;
        deviceWidth = 320;
        deviceHeight = 480;
        
        gameAreaMarginRight = 315;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 140;
        gameAreaMarginBottom = 348;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // Opponent candidates: tops 170 to 280, lefts 30 to 250.
        for(int i=170; i<=280; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=30; i<=250; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    /**
     * Player slots 150 px apart at top 580. This setup also serves heights that no other range
     * matches.
     */
    private void fillWvgaTableCardPositionPlayer(){
		int yPos=580;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 35, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 185, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 335, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Opponent row at 40, or at -5 for long decks.
	 */
	private void fillWvgaTableCardPositionAnd(){
		int yPos=40;
		if(checkLongCards())
			yPos=-5;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 35, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 185, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 335, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Four table slots, 90 px apart at top 345.
	 */
	private void fillWvgaTableCardsInitialPositions(){
		int yPos=345;
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 105, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 195, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 285, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 375, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}


    /**
     * WVGA sizes match the field defaults: 116 × 185 hand cards, or 228 tall for long decks with
     * table factor 0.6, otherwise 0.7. Deal and capture slides run 1000 px.
     */
    private void setWvgaPositions() {
 
        cardHeight= 185;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight= 228;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 180;
	        magnify = 1.1;
        }else{
        	cardHeight= 185;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 160;
	        magnify = 1.2;
        }
        cardWidth =  116;
        deviceWidth = 480;
        deviceHeight = 800;
        
        gameAreaMarginRight = 470;
        gameAreaMarginLeft = 0;
        gameAreaMarginTop = 260;
        gameAreaMarginBottom = 555;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        // Opponent candidates: tops 280 to 420, lefts 90 to 400.
        for(int i=280; i<=420; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=90; i<=400; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    
    /**
     * Player slots 150 px apart at top 670, for heights 901 to 969.
     */
    private void fillQhdTableCardPositionPlayer(){
		int yPos=670;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 65, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 215, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 365, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Opponent row at 65, or at 22 for long decks.
	 */
	private void fillQhdTableCardPositionAnd(){
		int yPos=65;
		if(checkLongCards())
			yPos=22;
		andHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 65, yPos};
		andHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 215, yPos};
		andHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 365, yPos};
		andHandCardsInitialPositions.add(cardLoc3);
	}
	
	/**
	 * Table slot gaps of 111, 121 and 121 px at top 380.
	 */
	private void fillQhdTableCardsInitialPositions(){
		int yPos=380;
		tableCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 60, yPos};
		tableCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 171, yPos};
		tableCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 292, yPos};
		tableCardsInitialPositions.add(cardLoc3);
		int[] cardLoc4 = { 413, yPos};
		tableCardsInitialPositions.add(cardLoc4);
	}


    /**
     * Same cards as WVGA on a 540 × 960 area, with a drop zone from 5 to 530 across and 265 to 640
     * down.
     */
    private void setQhdPositions() {
 
        cardHeight = 185;
        xFactor = 1.0d;
        if(checkLongCards()){
        	cardHeight = 228;
        	xFactor = 0.6d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 180;
	        magnify = 1.1;
        }else{
        	cardHeight = 185;
        	xFactor = 0.7d;
	        cardInitAnimationYPosition = 1000;
	        andMovesAnimation_TOP_MARGIN = 160;
	        magnify = 1.2;
        }
        cardWidth =  116;
        deviceWidth = 540;
        deviceHeight = 960;
        gameAreaMarginRight = 530;
        gameAreaMarginLeft = 5;
        gameAreaMarginTop = 265;
        gameAreaMarginBottom = 640;
        A_CARD_INCLINATION = 25;
        U_CARD_INCLINATION_STEP0 = 10;
        U_CARD_INCLINATION_STEP1 = 15;
        U_CARD_INCLINATION_STEP2 = 30;
        andPossiblePutXPosition = new ArrayList<Integer>();
        andPossiblePutYPosition = new ArrayList<Integer>();
        for(int i=280; i<=450; i++)
        	andPossiblePutYPosition.add(i);
        for(int i=120; i<=500; i++)
        	andPossiblePutXPosition.add(i);
        footerDeltaMovement = 200;
    }

    
    /**
     * Player slots 179 px apart at top 720, for heights 970 to 1099.
     */
    private void fillTabletTableCardPositionPlayer(){
		int yPos=720;
		userHandCardsInitialPositions = new ArrayList<int[]>();
		int[] cardLoc1 = { 63, yPos};
		userHandCardsInitialPositions.add(cardLoc1);
		int[] cardLoc2 = { 242, yPos};
		userHandCardsInitialPositions.add(cardLoc2);
		int[] cardLoc3 = { 421, yPos};
		userHandCardsInitialPositions.add(cardLoc3);
	}

	/**
	 * Opponent row at 80, or at 40 for long decks.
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
	 * Four table slots, 128 px apart at top 392.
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
	 * Tablet sizes: regular decks keep full size on the table (xFactor 1) and enlarge by 1.5 when
	 * held. Long decks scale by 0.9 and slide 1300 px.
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

		// Candidate tops run from the drop zone's top to 100 px above its bottom: 284 to 586.
		for (int i = gameAreaMarginTop; i <= gameAreaMarginBottom - 100; i++) {
			andPossiblePutYPosition.add(i);
		}
		for (int i = 90; i <= 450; i++) {
			andPossiblePutXPosition.add(i);
		}

		footerDeltaMovement = 300;

	}

	/**
	 * Player slots 192 px apart at top 900, for heights 1100 to 1299. Long decks use the same row.
	 */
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

	/**
	 * Opponent row at 150, or at 110 for long decks.
	 */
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
	 * Four table slots, 178 px apart at top 500.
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
		// Table cards keep full size for both deck kinds. Only the slide distance differs: 1300 px
		// for long decks, 1000 otherwise.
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

		// Candidate tops 356 to 755 and lefts 150 to 650.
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
		// The chronometer fades in after 1500 ms over 200 ms. 700 ms later, at 2400 ms, the clock
		// starts and the first mover is set.
		Animation anim = new AlphaAnimation(0, 1);                                           //At begin all element are Invisibles
		anim.setDuration(200);
		anim.setStartOffset(1500);

		long clockStartOffset = anim.getStartOffset();
		long clockDuration = anim.getDuration();
		long startPlayerCardsMovesAfter = clockStartOffset + clockDuration;

		mHandler.postDelayed(new Runnable() {            // Avvia il cronometro
			@Override
			public void run() {
				if ( active )
				{
					mChronometer.stop();

					if (continueGame || RESUMED) {
						// On resume the base is moved back by the saved elapsed time, so with
						// E_TIME at 90 000 the clock continues from 1:30.
						starTime = SystemClock.elapsedRealtime() - E_TIME;              // Imposta lo start time del cronometro al precedente valore salvato.
						mChronometer.setBase(starTime);
					} else {
						starTime = SystemClock.elapsedRealtime();
						mChronometer.setBase(starTime);                                  // altrimenti il cronometro riparte da zero.
					}
					mChronometer.start();

					// With dealer 0 the local player moves first. Otherwise the waiting
					// backgrounds are set and the peer's move is awaited.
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

		// Animation offsets start at 1, and each card adds one step of 150 ms, so the tenth card,
		// the last table card, starts at 1500 ms. Dealer 0 deals player, opponent and table cards
		// sliding from above. Otherwise it deals opponent, player and table cards sliding from
		// below.
		if (dealer == 0) {
			//Disegno 3 carte per ciascun giocatore e 4 sul tavolo
			if(isEffectsEnabled){
				SoundManager.playSound(this, SoundManager.SMAZZATA_INIZIALE);
			}
			int offSet = putPlayerCardsByAnd(0,3,1);
			offSet = putAndCardsByAnd(0,3,offSet);
			putTableCardsByAnd(0,4,offSet);
		} else {
			//Disegno 3 carte per ciascun giocatore e 4 sul tavolo
			if(isEffectsEnabled){
				SoundManager.playSound(this, SoundManager.SMAZZATA_INIZIALE);
			}
			int offSet = putAndCardsByPlayer(0,3,1);
			offSet = putPlayerCardsByPlayer(0,3,offSet);
			putTableCardsByPlayer(0,4,offSet);
		}

	}

	/**
	 * Muove e/o prende le carte di and
	 * @param cpuCapture la mossa dell'avversario
	 */
	@SuppressWarnings("unused")
	protected void andMoves(CPUCapture cpuCapture){

		// Sets the waiting backgrounds in either footer state before the opponent's card animates.
		if (!footerIsHidden)   {
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			footer.setBackgroundResource(R.drawable.footer_tavolo);
		}
		else
		{
			header.setBackgroundResource(R.drawable.header_tavolo_1);
			mano_full_player.setVisibility(View.INVISIBLE);
		}

		removePlayerCardsListener();                                     // Disabilita il gesture detector del movimento di carte da giocare

		andMovesOrTakeAnimation(cpuCapture);
	}

	/**
	 * Returns the String resource id of a given hand card element.
	 * @param carta the playing card
	 * @return the key of the matching card in the and-player's hand, or null
	 */
	private String getHandCardResId(Carta carta)
	{
		String resId = null;

		// Linear search by getCarta, ignoring case. The returned key is also the asset file of the
		// card face, which andMovesOrTakeAnimation loads to turn the card over.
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
		// A null CPU card, as convertCapture leaves it when the card is not in the opponent's
		// hand, makes this method do nothing.
		if(cpuCapture.getCpuCard() != null){

			final Carta andCard = cpuCapture.getCpuCard();

			// The last-hand record is reset to this card with no rows. Rows are added only on a
			// capture.
			lastHandCards.setAndCard(andCard);
			lastHandCards.setTableCardsAnd(null);

			final String resId = getHandCardResId(cpuCapture.getCpuCard());

			// A key that was not found gives no view, and nothing is animated.
			if(andHandCardsImgs.get(resId) != null){
				final UserCard andUC = andHandCards.get(resId);
				final ImageView andC = andHandCardsImgs.get(resId);

				// Phase one: the card slides down by andMovesAnimation_TOP_MARGIN over 600 ms and
				// stays there, so fixTime is 600 ms.
				AnimationSet _animSet1 = getAndCardMoveAnimation(1, andMovesAnimation_TOP_MARGIN);

				long startOffset = _animSet1.getStartOffset();
				long duration = _animSet1.getDuration();
				long fixTime = startOffset + duration;

				// At fixTime the back image is replaced by the face loaded from the asset named by
				// the key. A placed card also shrinks to table size, for example 116 × 185 at 0.7
				// becomes 81 × 129.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						andC.setImageBitmap(null);
						Bitmap bg_andC = Utility.getBitmapFromAsset(resId, getAssets());
						if (bg_andC != null)
							andC.setImageBitmap(bg_andC);

						//Se non c'e' presa, ridimensiona la carta.
						if (cpuCapture.getTableCards() == null || cpuCapture.getTableCards().size() <= 0){
							RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) andC.getLayoutParams();

							float newHeight = (float) (par.height * xFactor);
							float newWidth = (float) (par.width * xFactor);

							par.width = (int) newWidth;
							par.height = (int) newHeight;

							andC.setLayoutParams(par);
						}
					}
				}, fixTime);

				// Phase two runs 300 ms after phase one ends, at 900 ms. A capture animates the
				// taken cards up; otherwise the card slides to a random table spot.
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


								// eval is incremented before _newEval is taken, so it runs from 1
								// to check and the last card matches.
								final int check = tCards.size();
								int eval = 0;
								for(final Carta carta:tCards){
									if(isEffectsEnabled){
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

									// Taken cards lose their drag listener before animating, so
									// the player cannot move them mid-capture.
									removeTableCardListener(carta.getResId());

									eval++;

									float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
									AnimationSet _animSet = null;
									_animSet = getTableCardsTakeAnimationForAnd(200, tCardInclination);


									String img_id = carta.getResId();
									final ImageView _tcImgView = tableCurrentCardsImgs.get(img_id);
									bringToFront(_tcImgView);

									RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) _tcImgView
											.getLayoutParams();
									par.height = cardHeight;
									par.width = cardWidth;
									_tcImgView.setLayoutParams(par);


									bringToFront(_tcImgView);

									final int _newEval = eval;
									// Each taken card moves to the opponent's pile, and its view
									// is removed 450 ms after its animation is started.
									mHandler.postDelayed(new Runnable() {
										@Override
										public void run() {
											if ( active )
											{
												addCardFromTableToAnd(carta, _tcImgView);

												deleteView(_tcImgView);
												// Dopo l'ultima carta presa, anima anche la carta giocata
												if(_newEval == check){

													// After the last taken card, the played card runs
													// its own take animation with no offset and no tilt.
													// 450 ms later, addCardFromAndToAnd records the
													// capture and decides scopa, next turn or end of
													// hand.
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
								// Placement: the card gets the table-drag listener while still in
								// the opponent's hand maps. It moves to the table maps 350 ms
								// later.
								addAndCardOnTheTableListener(resId);

								// Sceglie a caso le coordinate dove posare la carta dell'avversario
								RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) andC
										.getLayoutParams();
								// Shuffling and taking element 0 picks a random coordinate in
								// range. Both lists must be non-empty, so one of the set*Positions
								// methods must have run first.
								Collections.shuffle(andPossiblePutXPosition);
								Collections.shuffle(andPossiblePutYPosition);

								int x = andPossiblePutXPosition.get(0);
								int y = andPossiblePutYPosition.get(0);

								// The layout moves straight to the random spot (x, y), and the
								// translation starts from where the card is drawn now: its old
								// margins plus the phase-one slide. For example, left 185, top 40,
								// slide 160 and spot (200, 300) give a start of (-15, -100).
								int oldX = par.leftMargin - x;
								int oldY = par.topMargin + andMovesAnimation_TOP_MARGIN - y;

								par.topMargin = y;
								par.leftMargin = x;

								andC.setLayoutParams(par);

								bringToFront(andC);


								AnimationSet _animSet = new AnimationSet(true);

								// Random tilt from -A to A-1 degrees, for example -25 to 24. With
								// A at 0 the previous tilt is kept.
								if (A_CARD_INCLINATION > 0){    // Se si deve inclinare
									Random generator = new Random();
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
								// The placement sound plays 50 ms after the slide starts.
								_animLast.setAnimationListener(new Animation.AnimationListener() {

									@Override
									public void onAnimationStart(Animation animation) {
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
									public void onAnimationRepeat(Animation animation) {
									}

									@Override
									public void onAnimationEnd(Animation animation) {
									}

								});
								_animSet.addAnimation(_animLast);

								_animSet.setFillAfter(true);
								// A 200 ms start offset followed by the 150 ms rotation and slide,
								// so the 350 ms bookkeeping below runs as the card lands.
								_animSet.setStartOffset(200);

									// Aggiunge le refs alla carta in tavola
								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										if ( active )
										{
											tableCurrentCards.put(resId, andUC);
											tableCurrentCardsImgs.put(resId, andC);

											// Rimuove le refs alla carta nella mano dell'avversario
											andHandCards.remove(resId);
											andHandCardsImgs.remove(resId);

											// Se il giocatore non ha piu' carte la mano e' finita
											Log.always( "Scopa", "### userHandCards.size(): " + userHandCards.size());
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
	
	/**
	 * Moves a table card to the opponent's pile: clears its image, drops both table-map entries by
	 * resId and appends it to cardsTakenByAnd. Callers detach the view with deleteView.
	 */
	public void addCardFromTableToAnd(Carta card, final ImageView img){
		
		img.setImageBitmap(null);
		removeView(img);
		tableCurrentCards.remove(card.getResId());
		tableCurrentCardsImgs.remove(card.getResId());
					
		cardsTakenByAnd.add(card);
		
	}
	
	/**
	 * Same as addCardFromTableToAnd, for the local player's pile.
	 */
	public void addCardFromTableToUser(Carta card, final ImageView img){
		
		img.setImageBitmap(null);
		removeView(img);
		tableCurrentCards.remove(card.getResId());
		tableCurrentCardsImgs.remove(card.getResId());
		cardsTakenByPlayer.add(card);
		
	}
	
			
	/**
	 * Finishes an opponent capture. The played card leaves the opponent's hand maps and joins the
	 * pile, and LAST_HAND_TAKEN_BY becomes 0. An emptied table scores a scopa, except on the final
	 * card of the last hand, or in ASSO_PIGLIA_TUTTO when an ace takes anything other than a
	 * single ace.
	 */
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
					
			// Final card of the last hand: clearing the table does not score.
			if(NUMERO_MANI==6 && andHandCards.size()==0 && userHandCards.size()==0){
				
				if(userHandCards.size()==0){
					theEndOfTheHand();
				}else{
					setPlayerCardsListener();
				}
				
				
			}else
			if(GAME_TYPE==GameInfo.ASSO_PIGLIA_TUTTO && card.getNumero()==1){
				
				if(cards!=null && cards.size()==1 && cards.get(0)!=null && cards.get(0).getNumero()==1){
					scopeAND+=1;
					and_scope.setText(""+scopeAND);
					// showScopa continues the turn itself once its banner has gone.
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
			
			// No scopa: the hand ends if the player is out of cards; otherwise the turn passes to
			// the player.
			if(userHandCards.size()==0){
				theEndOfTheHand();
			}else{
				setPlayerCardsListener();
			}
						
		}
		
	}
	
	/**
	 * Mirror of addCardFromAndToAnd for the local player, with LAST_HAND_TAKEN_BY set to 1. It
	 * never enables the player's cards, because the peer moves next. It ends the hand only once
	 * the opponent is out of cards.
	 */
	public void addCardFromPlayerToPlayer(Carta card,final ImageView img, ArrayList<Carta> cards){
		
		img.setImageBitmap(null);
		removeView(img);
		// Removed by resId, which equals the hand-map key set when the card was dealt.
		UserCard removed  = userHandCards.remove(card.getResId());
		
		Log.always("Scopa","REMOVING USER CARD: " + removed);
		if(removed!=null)
			Log.always("Scopa","REMOVING USER CARD: " + removed.getCard().getCarta());
		userHandCardsImgs.remove(card.getResId());
		
		cardsTakenByPlayer.add(card);
		
		LAST_HAND_TAKEN_BY = 1;
		
		if(tableCurrentCards.size()==0){
			
			if(NUMERO_MANI==6 && andHandCards.size()==0 && userHandCards.size()==0){
				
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
	
	/**
	 * Slides the two banner halves in from opposite sides over 150 ms, holds them 700 ms, then
	 * slides them out over 400 ms. fW is the screen width times scaledDensity, for example 480 ×
	 * 1.5 = 720 px, enough to start off screen.
	 */
	public void showScopa(final int who){
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		int width = metrics.widthPixels;
		
		final float fW = width * metrics.scaledDensity;
		
		Animation aDx = new TranslateAnimation( fW,  0f , 0, 0);
		aDx.setDuration(150);
		long delay = aDx.getStartOffset() + aDx.getDuration();
		
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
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
		// The left half's chain continues the game 1100 ms after its slide-out starts. When who is
		// 0 (the opponent scored), the player moves or the hand ends. When who is 1, the hand ends
		// only if the opponent is out of cards.
		mHandler.postDelayed(new Runnable() {
            @Override public void run() {
            	
            	if(!active){
        			return;
        		}
            	Animation aSx = new TranslateAnimation( 0f,  -fW , 0, 0);
        		aSx.setDuration(400);
        		aSx.setStartOffset(700);
        		
            	mHandler.postDelayed(new Runnable() {
    	            @Override public void run() {
    	            	
    	            	if(!active){
    	        			return;
    	        		}
    	            	
    	            	chiusura_sx.setVisibility(View.INVISIBLE);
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
		
		// Both halves get their images and become visible before their slide-in starts.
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
	
	/**
	 * Same two-half banner as showScopa, with localized images, timed 200 ms in, 500 ms hold and
	 * 400 ms out. Table dragging is disabled meanwhile and restored just before giveCards deals
	 * the last hand.
	 */
	public void showLastHand(){
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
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
				
		// The locale language is passed to the asset loader so it picks the localized banner
		// halves.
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
	 * Capture slide toward the opponent: the card rotates from its tilt to 180 degrees while
	 * moving up by cardInitAnimationYPosition, both over 450 ms, after offset ms.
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
	 * Same capture animation toward the player, moving down instead of up.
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
	 * Raises v, then re-raises every HUD element after it, so a card never covers the scores,
	 * pictures, clock or controls. The toggle button ends on top.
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
		
		
		// With the footer hidden, only the cover image is raised, because the footer and its
		// indicators have slid away.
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
	 * Raises the player's hand cards, then the cover image when the footer is hidden, so the
	 * slid-out footer ends below them. The toggle button stays on top.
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
	 * Raises the hand cards first and the footer and its indicators after them, so the footer is
	 * drawn above the cards.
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

		
	/**
	 * Slides a card down by the given margin over 600 ms and keeps it there. The margin argument
	 * shadows the field of the same name.
	 */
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
		_animSet.setFillAfter(true);
		
		return _animSet;
		
	}
	
	/**
	 * Deals end minus start face-down cards to the opponent, starting at carte[position]. Each
	 * card gets a key built from the deck style and card code, a stored slot, and a slide from
	 * below that starts at offset × 150 ms. Returns the next offset so the following call
	 * continues the sequence.
	 */
	private int putAndCardsByPlayer(int start, int end, int inOffset){
		
		int offSet = inOffset;
		
		for(int i= start; i<end; i++){
			ImageView andCard = new ImageView(this);
			bg.addView(andCard);
			if(andCard!=null){

				// The key is also the asset file of the card face, shown later when the card is
				// played.
				String cardName = new StringBuilder(String.valueOf(TIPOLOGIA_CARTE)).append("_").append(carte.get(position).getCarta()).append(".gif").toString();
				
				andCard.setImageBitmap(null);
				Bitmap bg_andCard = Utility.getBitmapFromAsset("dorso.gif", getAssets());
				if(bg_andCard!=null)
					andCard.setImageBitmap(bg_andCard);
				
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				// andHandCardCounter picks the slot and must stay below 3. giveCards resets it
				// before each deal.
				uCard.setLocation(andHandCardsInitialPositions.get(andHandCardCounter));
				uCard.getCard().setResId(cardName);
				andHandCards.put(cardName, uCard);
				andHandCardsImgs.put(cardName, andCard);
				andCard.setTag(cardName);
				
				RelativeLayout.LayoutParams par= (RelativeLayout.LayoutParams)andCard.getLayoutParams();
				par.topMargin = andHandCardsInitialPositions.get(andHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
			    par.leftMargin = andHandCardsInitialPositions.get(andHandCardCounter)[0];
				int measuredWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int measuredHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				andCard.measure(measuredWidth, measuredHeight);
			    andCard.layout(par.leftMargin, par.topMargin, par.leftMargin+andCard.getMeasuredWidth(), par.topMargin+andCard.getMeasuredHeight());
			    
				AnimationSet _animSet = this.getAndCardInitAnimationForPlayer(offSet);
				
				bringToFront(andCard);
				andCard.startAnimation(_animSet);
								
				// Advances the deck index, the animation offset and the slot index together.
				this.position++;
				offSet++;
				andHandCardCounter++;
				
			}
		}
		
		return offSet;
		
	}

	/*
	 * Places player, opponent and table cards on the game area with their entry animations,
	 * builds the header and footer slide and fade animations, and attaches or removes the
	 * touch and click listeners of the player's cards.
	 */
	
	private int putPlayerCardsByPlayer(int start, int end, int off) {
		// set the cards for the player
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// set the image view to the card
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}

				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(userHandCardsInitialPositions.get(userHandCardCounter));
				uCard.getCard().setResId(idRes);
				userHandCards.put(idRes, uCard);
				userHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = userHandCardsInitialPositions.get(userHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = userHandCardsInitialPositions.get(userHandCardCounter)[0];
				im.setLayoutParams(par);
				as = getUserCardInitAnimationForPlayer(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;

			}
		}
		return offSet;
	}

	/**
	 * Deals the opponent's cards face down, sliding in from above.
	 */
	private int putAndCardsByAnd(int start, int end, int off) {
		// set the cards for the opponent
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// set image view to the back of the card
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset("dorso.gif", getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(andHandCardsInitialPositions.get(andHandCardCounter));
				uCard.getCard().setResId(idRes);
				andHandCards.put(idRes, uCard);
				andHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = andHandCardsInitialPositions.get(andHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = andHandCardsInitialPositions.get(andHandCardCounter)[0];
				// measure and lay out the card at its exact size
				int viewWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int viewHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				im.measure(viewWidth, viewHeight);
				im.layout(par.leftMargin, par.topMargin, par.leftMargin + im.getMeasuredWidth(),
						par.topMargin + im.getMeasuredHeight());
				as = getAndCardInitAnimationForAnd(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				andHandCardCounter++;

			}
		}
		return offSet;
	}

	/**
	 * Deals the player's cards face up, sliding in from above.
	 */
	private int putPlayerCardsByAnd(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}

				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				uCard.setLocation(userHandCardsInitialPositions.get(userHandCardCounter));
				uCard.getCard().setResId(idRes);
				userHandCards.put(idRes, uCard);
				userHandCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = userHandCardsInitialPositions.get(userHandCardCounter)[1];
				par.width = cardWidth;
				par.height = cardHeight;
				par.leftMargin = userHandCardsInitialPositions.get(userHandCardCounter)[0];
				im.setLayoutParams(par);
				// measure and lay out the card at its exact size
				int viewWidth = View.MeasureSpec.makeMeasureSpec(cardWidth, View.MeasureSpec.EXACTLY);
				int viewHeight = View.MeasureSpec.makeMeasureSpec(cardHeight, View.MeasureSpec.EXACTLY);
				im.measure(viewWidth, viewHeight);
				im.layout(par.leftMargin, par.topMargin, par.leftMargin + im.getMeasuredWidth(),
						par.topMargin + im.getMeasuredHeight());
				as = getUserCardInitAnimationForAnd(offSet);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				userHandCardCounter++;

			}
		}
		return offSet;
	}

	/**
	 * Deals table cards into slots start to end-1, sized by xFactor. Each card gets the table-drag
	 * listener and a tilt entry of 0, which capture animations need.
	 */
	private int putTableCardsByAnd(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				int[] locs = tableCardsInitialPositions.get(i);
				uCard.setLocation(locs);
				uCard.getCard().setResId(idRes);
				tableCurrentCards.put(idRes, uCard);
				tableCurrentCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = locs[1];
				par.leftMargin = locs[0];
				
				double newHeight = (double) cardHeight * xFactor;
				double newWidth = (double)cardWidth * xFactor;
				
				par.height = (int)newHeight;
				par.width = (int)newWidth;
				im.setLayoutParams(par);
				
				as = getTableCardInitAnimationForAnd(offSet, locs[0], locs[1]);

				bringToFront(im);

				im.startAnimation(as);

				position++;
				offSet++;
				im.setOnTouchListener(gameAreaCardListener);
				cardsOnTheTableInclination.put((String) im.getTag(), 0f);

			}
		}
		return offSet;
	}

	/**
	 * Same as putTableCardsByAnd, with the slide coming from below.
	 */
	private int putTableCardsByPlayer(int start, int end, int off) {
		int offSet = off;
		for (int i = start; i < end; i++) {

			ImageView im = new ImageView(this);
			bg.addView(im);
			if (im != null) {
				// convert the String to an image resources
				String idRes = TIPOLOGIA_CARTE + "_" + carte.get(position).getCarta() + ".gif";
				im.setImageBitmap(null);
				Bitmap bm = Utility.getBitmapFromAsset(idRes, getAssets());
				if (bm != null) {
					im.setImageBitmap(bm);
				}
				UserCard uCard = new UserCard();
				uCard.setCard(carte.get(position));
				int[] locs = tableCardsInitialPositions.get(i);
				uCard.setLocation(locs);
				uCard.getCard().setResId(idRes);
				tableCurrentCards.put(idRes, uCard);
				tableCurrentCardsImgs.put(idRes, im);
				im.setTag(idRes);
				AnimationSet as;
				RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) im.getLayoutParams();
				par.topMargin = locs[1];
				par.leftMargin = locs[0];
				
				double newHeight = (double) cardHeight * xFactor;
				double newWidth = (double)cardWidth * xFactor;
				
				par.height = (int)newHeight;
				par.width = (int)newWidth;
				
				im.setLayoutParams(par);
				as = getTableCardInitAnimationForPlayer(offSet, locs[0], locs[1]);


				bringToFront(im);
				im.startAnimation(as);

				position++;
				offSet++;
				im.setOnTouchListener(gameAreaCardListener);
				cardsOnTheTableInclination.put((String) im.getTag(), 0f);

			}
		}
		return offSet;
	}

	/**
	 * Deal animation: one full turn while sliding from cardInitAnimationYPosition above the slot,
	 * over 450 ms, starting at offset × 150 ms. For example, offset 4 starts at 600 ms.
	 */
	private AnimationSet getUserCardInitAnimationForAnd(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);
		
		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);

		return animationSet;
	}

	/**
	 * Same deal animation from above, but the end state stays applied.
	 */
	private AnimationSet getTableCardInitAnimationForAnd(int currentAnimationOffset, float x, float y) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Opponent card dealt from above, with the end state kept.
	 */
	private AnimationSet getAndCardInitAnimationForAnd(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, -cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Opponent card dealt from below, with the end state kept.
	 */
	private AnimationSet getAndCardInitAnimationForPlayer(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		animationSet.setFillAfter(true);
		return animationSet;
	}

	/**
	 * Player card dealt from below, without keeping the end state.
	 */
	private AnimationSet getUserCardInitAnimationForPlayer(int currentAnimationOffset) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);

		return animationSet;
	}

	/**
	 * Table card dealt from below, with the end state kept.
	 */
	private AnimationSet getTableCardInitAnimationForPlayer(int currentAnimationOffset, float x, float y) {
		AnimationSet animationSet = new AnimationSet(true);

		// use a rotate animation to rotate the card in a circular motions from
		// clockwise from 0 to 360 degrees
		RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(450);
		animationSet.addAnimation(rotate);

		// animate move from the placed location to the initial location
		TranslateAnimation animation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0.0f,
				Animation.ABSOLUTE, cardInitAnimationYPosition, Animation.ABSOLUTE, 0.0f);

		animation.setDuration(450);
		animationSet.addAnimation(animation);

		animationSet.setFillAfter(true);
		animationSet.setRepeatCount(1);
		animationSet.setStartOffset(currentAnimationOffset * 150);
		return animationSet;
	}

	// Slides the header up out of view.
	private AnimationSet getHeaderOutAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE, -footerDeltaMovement);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}

	// Slides the footer down out of view.
	private AnimationSet getFooterOutAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE, footerDeltaMovement);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}

	/**
	 * Slides the footer from footerDeltaMovement below back to its place over 300 ms and keeps the
	 * end state.
	 */
	private AnimationSet getFooterInAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		// slide the footer back up to show it
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,footerDeltaMovement,
				 Animation.ABSOLUTE, 0);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}

	// Slides the header back down into view.
	private AnimationSet getHeaderInAnimation(){
		AnimationSet set = new AnimationSet(true);

		TranslateAnimation animation;
		
		animation  = new TranslateAnimation(Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,(float)0,
				 Animation.ABSOLUTE,-footerDeltaMovement,
				 Animation.ABSOLUTE, 0);
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);
		set.addAnimation(animation);
		
		set.setFillEnabled(true);
		set.setFillAfter(true);
		set.setRepeatCount(1);
		return set;
	}

	/**
	 * Fades a view out over 300 ms and keeps it invisible.
	 */
	private AnimationSet getFooterOutFadeAnimation() {
		AnimationSet as = new AnimationSet(true);
		Animation animation = new AlphaAnimation(1, 0); // Change alpha from
														// fully visible
		// to invisible
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		as.addAnimation(animation);
		as.setFillEnabled(true);
		as.setFillAfter(true);
		as.setRepeatCount(1);
		return as;
	}

	/**
	 * Fades a view in over 300 ms, slowing toward the end.
	 */
	private AnimationSet getFooterInFadeAnimation() {
		AnimationSet as = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0, 1); // Change alpha from
														// invisible
		// to fully visible
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setDuration(300);
		animation.setFillEnabled(true);
		animation.setFillAfter(true);

		as.addAnimation(animation);
		as.setFillEnabled(true);
		as.setFillAfter(true);
		as.setRepeatCount(1);
		return as;
	}

	/**
	 * Gives the player the turn. Every hand card gets cardListener, the player-turn backgrounds
	 * are set, and the footer controls get listeners that match the footer state; only the show
	 * button is active while the footer is hidden.
	 */
	protected void setPlayerCardsListener() {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null)
				img.setOnTouchListener(cardListener);
		}
		if (footerIsHidden) {
			header.setBackgroundResource(R.drawable.header_tavolo);
			mano_full_player.setVisibility(View.VISIBLE);

		}else{
			header.setBackgroundResource(R.drawable.header_tavolo);
			footer.setBackgroundResource(R.drawable.footer_tavolo_1);
		}
		if (!footerIsHidden) {
			viewLastHand.setOnClickListener(showLasthandListener);
			hide_show_f_h.setOnClickListener(hideFHListener);
		} else {
			hide_show_f_h.setOnClickListener(showFHListener);

		}
	}

	/**
	 * Takes the turn away: the hand cards and both footer controls lose their listeners.
	 */
	protected synchronized void removePlayerCardsListener() {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null)
				img.setOnTouchListener(null);
		}
		hide_show_f_h.setOnClickListener(null);
		viewLastHand.setOnClickListener(null);

	}

	/**
	 * Clears the touch listener of the hand card whose tag matches imgId, ignoring case.
	 */
	protected synchronized void removePlayerCardsListener(String imgId) {
		Collection<ImageView> c = userHandCardsImgs.values();
		Iterator<ImageView> it = c.iterator();
		ImageView img;
		while (it.hasNext()) {
			img = it.next();
			if (img != null) {
				try {
					if (img.getTag() != null && ((String) img.getTag()).equalsIgnoreCase(imgId)) {
						img.setOnTouchListener(null);
					}
				} catch (Exception e) {}
			}
		}
	}
	
	/**
	 * Clears the touch listener of the one table card whose tag matches imgId.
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
	
	/**
	 * Freezes every table card. Used before the last-hand banner and before the final sweep.
	 */
	protected synchronized void removeTableCardListener() {
		Collection<ImageView> Ctable = tableCurrentCardsImgs.values();
		Iterator<ImageView> cit = Ctable.iterator();
		while(cit.hasNext()) {
			ImageView img = cit.next();
			if(img != null)
				img.setOnTouchListener(null);
		}
	}
	
	/**
	 * Re-enables dragging for every table card.
	 */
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
	 * Disables every hand card, gives the matching one the table listener and removes it from both
	 * hand maps. Removing through the values iterator deletes its entry from userHandCardsImgs.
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
							usit.remove();
							userHandCards.remove(imgId);
						}
				}
				catch(Exception e) {
					
				}
			}
		}
	}
	
	/**
	 * Switches a just-placed hand card to table behaviour: the matching view gets
	 * gameAreaCardListener, then both hand-map entries are removed. The view itself stays in the
	 * layout.
	 */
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
		userHandCardsImgs.remove(imgId);
		userHandCards.remove(imgId);
	}
	
	/**
	 * Gives the matching opponent card the table listener. The caller moves it to the table maps
	 * later.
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
	
	
	
	
	@Override
	protected void onActivityResult(int requestCode,
										int resultCode,
										Intent data) {
  
		// Handles the choice from SceltaCombinazione (request code 1 with RESULT_OK). It finds the
		// played hand card, sends the capture built from the returned rows, and runs the same
		// capture animation as cardListener's single-option path. Any other result is ignored.
		super.onActivityResult(requestCode, resultCode, data);
		
 
		if(resultCode == RESULT_OK && requestCode == 1) {
			
		
			ArrayList<ArrayList<Carta>> retRows = 
				(ArrayList<ArrayList<Carta>>)data.getSerializableExtra("rows");
		
			final Carta retCard = (Carta) data.getSerializableExtra("userCard");
			
			CPUCapture myCapture = new CPUCapture();
			myCapture.setCpuCard(retCard);
		
			
			// Scans all hand cards by getCarta, ignoring case, without breaking, so the last match
			// wins. If no card is found the method returns without sending.
			Set<String> setUC = userHandCards.keySet();
			Iterator<String> itUC = setUC.iterator();
			String cKey = null;
			UserCard appretUCard = null;
			while(itUC.hasNext()) {
				String key = itUC.next();
				final UserCard uCard = userHandCards.get(key);
				if(uCard != null && uCard.getCard() != null) {
				
					final Carta carta = uCard.getCard();
				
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
			
			// The row at index 0 is taken as the chosen capture.
			myCapture.setTableCards(cards);
			
			NetObject netObj = new NetObject();
			
			netObj.setCapture(myCapture);
			
			netObj.setMove(true);
			
			sendNetworkingInfo(netObj);
	
			
			
			final int check = cards.size();
			int eval = 1;
			for(Carta carta : cards) {
				
				// The capture sound plays at once here, not after the 50 ms delay cardListener
				// uses.
				if(isEffectsEnabled && eval == 1)
					SoundManager.playSound(this, SoundManager.PRESA_CARTE);
				
				
				/**
				 * LEGGI il commento delle istruzioni seguenti quelle
				 * che non sono commentate
				 */
				final ImageView _tcImg = tableCurrentCardsImgs.get(carta.getResId());
				removeTableCardListener(carta.getResId());
				
				
				/**
				 * Queste due istruzioni sono un pò complesse in effetti ogni volta che
				 * l'imageview cambia la sua forma grafica la sua posizione nella UI
				 * va a farsi benedire!!!
				 */
				RelativeLayout.LayoutParams par2 = (RelativeLayout.LayoutParams)_tcImg.getLayoutParams();
				par2.height = cardHeight;
				par2.width = cardWidth;
				_tcImg.setLayoutParams(par2);
				
				bringToFront(_tcImg);
				
				float tCardInclination = cardsOnTheTableInclination.get(carta.getResId());
				final AnimationSet _animSet = getTableCardsTakeAnimationForPlayer(200,tCardInclination);
				
				// As in cardListener: 450 ms after the last card is started, the played card
				// begins its take animation, and 450 ms after that addCardFromPlayerToPlayer runs.
				// The other cards are removed at 650 ms.
				if(eval == check) {
					mHandler.postDelayed(new Runnable() { 
						public void run() {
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
		
		// Last hand: the remaining table cards go to whoever took last. LAST_HAND_TAKEN_BY 0 means
		// the opponent, and any other value means the player.
		if(NUMERO_MANI == 6) {
			removeTableCardListener();
			if(LAST_HAND_TAKEN_BY == 0) {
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
				// All leftovers animate together with the same 650 ms delay. The runnable for the
				// last card is posted last and so runs after the others, then handleHandOfTheHand
				// shows the results. An empty table goes there directly.
				if(check > 0) {
					for(final Carta  carta : cards) {
						if(isEffectsEnabled)
							SoundManager.playSound(this, SoundManager.PRESA_CARTE);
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
						par2.height = cardHeight;
						par2.width = cardWidth;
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
		// The counter goes first, so the indicator for the new hand, 2 to 6, is the one lit.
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
		// Deal offsets start at 0: six cards at 150 ms steps, so the last starts at 750 ms and
		// ends at 1200 ms, when the turn is set.
		if(dealer != 0) {
			if(isEffectsEnabled)
				SoundManager.playSound(this, SoundManager.SMAZZATA_INTERMEDIA);
			int offSet = putAndCardsByPlayer(0,3,0);
			putPlayerCardsByPlayer(0,3,offSet);
			mHandler.postDelayed(new Runnable() { 
				 public void run() {
					if(active) {
						// With any dealer other than 0 the peer moves first, so the cards stay
						// disabled and the waiting backgrounds show.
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
		// Replaces the static deck with a fixed, unshuffled list of 40 entries: seven for suit 1
		// (numbers 1 to 6 and 10) and eleven for each of suits 2 to 4.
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
		// A 1 ms rotation from before to toDegrees that stays applied, so it acts as an instant
		// re-tilt.
		AnimationSet _animSet = new AnimationSet(true);
		RotateAnimation _ranim = new RotateAnimation(before,toDegrees,
													Animation.RELATIVE_TO_SELF,
													0.5f, //Pivot X
													Animation.RELATIVE_TO_SELF,
													0.5f  //Pivot Y
													);  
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
		// Within 10 ms, rotates to uCardInclination and translates by the given offsets. The end
		// state is kept, so the card appears tilted at the drop point.
		AnimationSet _animSet = new AnimationSet(true);
		RotateAnimation _ranim = new RotateAnimation(0,uCardInclination,
													Animation.RELATIVE_TO_SELF,
													0.5f, //Pivot X
													Animation.RELATIVE_TO_SELF,
													0.5f  //Pivot Y
													);  
		_ranim.setDuration(10);
		_animSet.addAnimation(_ranim);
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
	
	/**
	 * A 10 ms rotation to gaCardInclination that stays applied.
	 */
	private AnimationSet getGACardPutOnTableAnimation(int topMargin, int leftMargin) {
		AnimationSet _animSet = new AnimationSet(true);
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

	/*
	 * Online Scopa match activity: end-of-hand handling, the dialogs shown on exit,
	 * the view cleanup, and the background initialisation that picks table card
	 * positions by screen height.
	 */
	
	
	protected void handleHandOfTheHand()
	{
		
		// Ends the match screen. It logs both piles, stops the clock, hands the scores, piles,
		// elapsed time and match settings to PunteggioOnline, then finishes.
		Log.always("Scopa", "************* HAND FINISHED - RESULTS *****************");
		Log.always("Scopa", "SCOPE AND: "+scopeAND);
		Log.always("Scopa", "SCOPE PLAYER: "+scopePL);
		
		
		Log.always("Scopa", "### AND CARDS START ###");
		for (Carta carta : cardsTakenByAnd) {
			Log.always("Scopa", carta.getCarta());
		}
		Log.always("Scopa", "### AND CARDS END ###");
		
		Log.always("Scopa", "### PLAYER CARDS START ###");
		for (Carta carta : cardsTakenByPlayer) {
			Log.always("Scopa", carta.getCarta());
		}
		Log.always("Scopa", "### PLAYER CARDS END ###");

		
		Log.always("Scopa", "************* HAND FINISHED - RESULTS *****************");
		
		mChronometer.stop();
		endTime = SystemClock.elapsedRealtime();
		
		Log.v("Scopa", "endTime: "+endTime);
		 
		// starTime already includes any earlier E_TIME, so this is the elapsed time of the whole
		// match. For example, a base moved back 90 s plus 300 s played gives 390 000 ms.
		long elapsedTime = endTime - starTime;
		
		Bundle b = new Bundle();
		b.putSerializable("cardsTakenByAnd", cardsTakenByAnd);
		b.putSerializable("cardsTakenByPlayer", cardsTakenByPlayer);
		b.putInt("DEALER", dealer);
		b.putString("TIME", ""+mChronometer.getText());
		b.putInt("PUNTI_SCOPE_PLAYER", scopePL);
		b.putInt("PUNTI_SCOPE_ANDROID", scopeAND);
		b.putLong("E_TIME", elapsedTime);
		b.putString("TIPOLOGIA_CARTE", TIPOLOGIA_CARTE);
		b.putString("TAVOLO", TAVOLO);
		b.putInt("GAME_POINT_LIMIT", GAME_POINT_LIMIT);
		b.putBoolean("NAPOLI", NAPOLI);
		b.putBoolean("RESUMED", RESUMED);
		b.putInt("current_player_points", current_player_points);
		b.putInt("current_and_points", current_and_points);
		b.putString("OPPONENT_NAME", AND_NAME);
		b.putInt("GAME_TYPE", GAME_TYPE);
		b.putBoolean("IS_SERVER", IS_SERVER);
		b.putBoolean("IS_CLIENT", IS_CLIENT);

		
	
		Intent intent = new Intent(this, PunteggioOnline.class);
		intent.putExtras(b);
		
		
		// False, so onPause pauses the music while the screen closes.
		continueMusic=false;
		
		startActivity(intent);
		finish();
	}

	
	@Override
	protected void onPause() {
		// Music keeps playing only while a child screen has set continueMusic.
		if(isMusicEnabled && !continueMusic)
    		MusicManager.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// Restarts the track for the game type and clears continueMusic.
		if(isMusicEnabled)
    	{
			if(GAME_TYPE == GameInfo.SCOPA)
				MusicManager.start(this, MusicManager.MUSIC_GAME_SCOPA);
			else
				MusicManager.start(this, MusicManager.MUSIC_GAME_ASSO);
    		continueMusic = false;
    	}
		super.onResume();
	}
	
	//DEALING WITH BACK PRESSED
	public boolean onKeyDown(int keyCode, KeyEvent event)	{    
  	    // The first back press asks for confirmation. Ok finishes, quits the online game and
  	    // clears active; Cancel keeps playing. Returning true stops the default back handling.
  	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))	    {
  	    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage(R.string.exiting_online_match).setCancelable(
           		    false).setPositiveButton("Ok",
           		    new DialogInterface.OnClickListener() {
           		    public void onClick(DialogInterface dialog, int id) {
           		    ScopaOnline.this.finish();
           		    MultiGameManager.getInstance().doQuitGame();
           		    active = false;           		
           		    }
           		    }).setNegativeButton("Cancel",
           		    new DialogInterface.OnClickListener() {
           		    public void onClick(DialogInterface dialog, int id) {
           		    dialog.cancel();
           		    }
           		    });
            AlertDialog alert = alt_bld.create();
            alert.setTitle("Exiting match");
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.show();
	        return true;
	     }	    
	    return super.onKeyDown(keyCode, event);
	}
	
	//SHOWS THE UNLICENSED DIALOG ONCE THE LIMIT DATE HAS PASSED
	private void doCheck()
	{
		// Once the current time is past GameInfo.LIMIT_DATE, parsed as yyyy-MM-dd, a
		// non-cancellable dialog offers buying or quitting, and both choices finish the screen. An
		// unparsable limit only prints the stack trace.
		Log.v("EmergencyNumber", "in do check!!!");
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try
		{
			Date now = new Date();
			Date checkdate = sdf.parse(GameInfo.LIMIT_DATE);
			if(now.compareTo(checkdate) > 0)
			{
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setTitle(R.string.unlicensed_dialog_title).setMessage(R.string.unlicensed_dialog_body).setCancelable(
		       		    false).setPositiveButton(R.string.buy_button,
		       		    new DialogInterface.OnClickListener() {
		       		    public void onClick(DialogInterface dialog, int which) {
		       		    	Intent marketIntent = new Intent("android.intent.action.VIEW",
		       		    			Uri.parse("http://market.android.com/details?id=com.dordavo.games.free.scopa"));
		       		    	startActivity(marketIntent);
		       		    	finish();
		       		    }
		       		    }).setNegativeButton(R.string.quit_button,
		       		    new DialogInterface.OnClickListener() {
		       		    public void onClick(DialogInterface dialog, int which) {
		       		    	finish();
		       		    }
		       		    });
		        AlertDialog alert = alt_bld.create();
		        alert.setIcon(android.R.drawable.ic_dialog_alert);
		        alert.show();
			}
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	public void handleGameWon()
	{
		// Tells the player that the other side left. Ok pauses the music and finishes the screen.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.someone_exiting_online_match).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	if(isMusicEnabled)
       		    		MusicManager.pause();
       		    	finish();
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	}
	
	public void handleGameLost()
	{
		// Tells the player that they are leaving the match. Ok pauses the music and finishes the
		// screen.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.you_exiting_online_match).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	if(isMusicEnabled)
       		    		MusicManager.pause();
       		    	finish();
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	}
	
	public void handleError()
	{
		// Reports a lost connection. Ok pauses the music and finishes, ignoring any exception.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.connection_lost).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	try {
       		    		if(isMusicEnabled)
       		    			MusicManager.pause();
       		    		
       		    		finish();
       		    	}
       		    	catch(Exception e)
       		    	{}
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	};
	
	@Override
	protected void onDestroy() {
		// Releases the layout's views after the platform teardown.
		super.onDestroy();
		destroyAll();
	}

	
	/**
	 * Only clears the image. The view stays in the layout until deleteView.
	 */
	private void removeView(ImageView myView)
	{
		try
		{
			myView.setImageBitmap(null);
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * Detaches the view from the table layout and frees its cache and image. Failures are printed
	 * and ignored.
	 */
	private void deleteView(ImageView myView)
	{
		try
		{
			bg.removeView(myView); 
	    	myView.destroyDrawingCache();
	    	myView.setImageBitmap(null);
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	public void destroyAll()
	{
		// Unhooks drawable callbacks from the background and the image views, frees the other
		// views' caches, then removes every child. The child count is read once before the loop.
		Log.always("Scopa", "DESTROYING ALL VIEW IN SCOPA");
		final RelativeLayout bg;
		
		bg = this.bg; 
		
		try
		{		
			if(bg!=null)
			{
				if(bg.getBackground()!=null)
					bg.getBackground().setCallback(null);
				
				int all_views = bg.getChildCount();
				for(int i=0;i<all_views;i++)
				{
					View v = bg.getChildAt(i);
					
					Log.always("Scopa", "VIEW: "+v);
					
					if(v instanceof ImageView)
					{
						Log.always("Scopa", "VIEW: "+v+" instanceof ViewImage");
						if(((ImageView)v).getDrawable()!=null)
							((ImageView)v).getDrawable().setCallback(null);
					}
					else
					{
						Log.always("Scopa", "VIEW: "+v+" NOT instanceof ViewImage");
						v.destroyDrawingCache();
					}
				}
				
				bg.removeAllViews();
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Chooses the layout for the screen height behind a spinner in doInBackground, then deals the
	 * first hand in onPostExecute.
	 */
	private class InitializeScopa extends AsyncTask<String, Void, Object>{

		ProgressDialog pbarDialog = new ProgressDialog(ScopaOnline.this);
		boolean isMusicEnabled;
		
		public InitializeScopa(boolean isMusicEnabled) {
			super();
			this.isMusicEnabled = isMusicEnabled;
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pbarDialog.setMessage("Initializing Scopa...");
			pbarDialog.setCancelable(false);
			pbarDialog.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// Any exception while dismissing the dialog or dealing is swallowed.
			if(pbarDialog!=null)
    		{
    			try
    			{
    				if(pbarDialog.isShowing())
    	    			pbarDialog.dismiss();
    				
    				//show the cards on the table
    				putCardsOnTable();
    			}
    			catch(Exception e)
    			{}
    		}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(String... params) {
			// Replaces the record built in onCreate, now with the names that onCreate read.
			lastHandCards = new LastHandCards(); 
			lastHandCards.setPlayerName(PLAYER_NAME);
			lastHandCards.setAndName(AND_NAME);
			
			// The tilt map is created here, before any card is dealt, because the table deal
			// methods fill it.
			cardsOnTheTableInclination = new HashMap<String, Float>();
			DisplayMetrics screen = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(screen);
			
			// Height ranges: under 380 QVGA, 380–449 QVGA normal, 450–699 HVGA, 701–899 WVGA,
			// 901–969 Qhd, 970–1099 tablet, 1100–1299 XWVGA. Any other height uses WVGA. For
			// example, 800 px picks WVGA and 1024 px picks tablet.
			int checkHeight = screen.heightPixels;
			if(checkHeight<380)
			{
				setQvgaPositions();
				fillQvgaTableCardPositionPlayer();
				fillQvgaTableCardPositionAnd();
				fillQvgaTableCardsInitialPositions();
			}else if(checkHeight>=380 && checkHeight<450){
				setQvgaNormalPositions();
				fillQvgaNormalTableCardPositionPlayer();
				fillQvgaNormalTableCardPositionAnd();
				fillQvgaNormalTableCardsInitialPositions();
			}else if(checkHeight>=450 && checkHeight<700){
				setHvgaPositions();
				fillHvgaTableCardPositionPlayer();
				fillHvgaTableCardPositionAnd();
				fillHvgaTableCardsInitialPositions();
			}else if(checkHeight>700 && checkHeight<900){
				setWvgaPositions();
				fillWvgaTableCardPositionPlayer();
				fillWvgaTableCardPositionAnd();
				fillWvgaTableCardsInitialPositions();
			}else if(checkHeight>900 && checkHeight<970){
				setQhdPositions();
				fillQhdTableCardPositionPlayer();
				fillQhdTableCardPositionAnd();
				fillQhdTableCardsInitialPositions();
			}else if(checkHeight >=970 && checkHeight<1100){
				setTabletPositions();
				fillTabletTableCardPositionPlayer();
				fillTabletTableCardPositionAnd();
				fillTabletTableCardsInitialPositions();
			}else if(checkHeight >=1100 && checkHeight<1300){
				setXwvgaPositions();
				fillXwvgaTableCardPositionPlayer();
				fillXwvgaTableCardPositionAnd();
				fillXwvgaTableCardsInitialPositions();
			}else{
				setWvgaPositions();
				fillWvgaTableCardPositionPlayer();
				fillWvgaTableCardPositionAnd();
				fillWvgaTableCardsInitialPositions();
			}

			// First hand: the deck is read from the start and the player slot counter is reset,
			// while the opponent slot counter keeps its initial 0.
			NUMERO_MANI = 1;
			mChronometer.stop();
			position = 0;
			userHandCardCounter=0;
			return null;
		}
		
	}
}
