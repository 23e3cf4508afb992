package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;
import com.zenvovex.api.operations.SKAds;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for an online Scopa match. It holds the cards in each hand and on the table, the scores
 * and the screen views that show them.
 */
public class ScopaOnline extends DordavoActivity {

	protected static final String TAG = "Scopa";

	private String adUrl;

	private int xmoving;
	private long xmovingtime;
	private float cardInitAnimationYPosition;
	private ImageView banner;
	private String adId;
	private boolean continueMusic;

	SKAds ad;
	ADListener adListener;

	public int AND_LEVEL;

	private int andMovesAnimation_TOP_MARGIN;

	public String TIME;// display current time
	public long starTime;
	public long  endTime;
	private static String TIPOLOGIA_CARTE;
	public long E_TIME;
	public boolean NAPOLI = false;
	public int dealer = 1;
	int NUMERO_MANI;

	protected BitmapFactory.Options bmpFactoryOptions;

	private static Handler mHandler;

	private static TextView user_points;
	private static TextView and_points;
	private static TextView user_points_label;
	private static TextView and_points_label;
	private static TextView user_scope;
	private static TextView and_scope;
	private static TextView user_scope_label;
	private static TextView and_scope_label;

	private static Chronometer mChronometer;

	public static ArrayList<Carta> carte;

	protected double magnify = 1.5;
	public int cardHeight = 185;
	public int cardWidth = 116;

	public int deviceWidth = 480;
	public int deviceHeight = 800;

	RelativeLayout bg;

	private static ImageView mano_full_player;

	boolean isEffectsEnabled;
	boolean isMusicEnabled;

	private float uCardInclination = 0.0F;
	private float gaCardInclination = 0.0F;
	private float aCardInclination = 0.0F;

	public boolean IS_CLIENT;
	public boolean IS_SERVER;

	boolean active;

	HashMap<String, UserCard> andHandCards;
	HashMap<String, ImageView> andHandCardsImgs;
	ArrayList<int[]> andHandCardsInitialPositions;
	ArrayList<Integer> andPossiblePutXPosition;
	ArrayList<Integer> andPossiblePutYPosition;
	HashMap<String, Float> cardsOnTheTableInclination;
	int current_and_points;
	int current_player_points;
	ArrayList<int[]> tableCardsInitialPositions;
	HashMap<String, UserCard> tableCurrentCards;
	HashMap<String, ImageView> tableCurrentCardsImgs;
	HashMap<String, UserCard> userHandCards;
	HashMap<String, ImageView> userHandCardsImgs;
	ArrayList<int[]> userHandCardsInitialPositions;

	ImageView ownerFullImg;
	ImageView guestFullImg;
	ImageView ownerFlagImg;
	ImageView guestFlagImg;
	LastHandCards lastHandCards;

	private static ImageView viewLastHand;
	private static ImageView hand_1;
	private static ImageView hand_2;
	private static ImageView hand_3;
	private static ImageView hand_4;
	private static ImageView hand_5;
	private static ImageView hand_6;
	ImageView header;
	ImageView footer;
	boolean footerIsHidden;
	int footerDeltaMovement;
	private static ImageView hide_show_f_h;

	private static ImageView chiusura_dx;
	private static ImageView chiusura_sx;

	protected static int A_CARD_INCLINATION = 25;
	protected static int U_CARD_INCLINATION_STEP0 = 10,
			U_CARD_INCLINATION_STEP1 = 15, U_CARD_INCLINATION_STEP2 = 30;

	protected static int DO_THIS_INCLINATION = -1;

	public boolean RESUMED = false;
	public boolean continueGame = false;

	public int gameAreaMarginRight = 470;
	public int gameAreaMarginLeft = 88;
	public int gameAreaMarginTop = 260;
	public int gameAreaMarginBottom = 555;

	private int position = 0;

	private static int GAME_TYPE;
	private static int GAME_POINT_LIMIT;

	private int userHandCardCounter = 0;
	private int andHandCardCounter = 0;

	String TAVOLO;

	public static double xFactor;

	ArrayList<Carta> cardsTakenByPlayer = new ArrayList<Carta>();

	ArrayList<Carta> cardsTakenByAnd = new ArrayList<Carta>();

	public String PLAYER_NAME = "";
	public String AND_NAME = "";
	public int TURN = 0;

	int scopePL = 0;
	int scopeAND = 0;

	public int LAST_HAND_TAKEN_BY = -1;

	public ScopaOnline ms = this;

	private String cowUrl = "";

	View.OnClickListener bannerClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// A click does nothing until an ad object is set. The click is reported before the URL
			// opens, so both always happen together.
			if (ad != null) {
				ad.adClicked(adId);
				doOpenAdUrl(adUrl);
			}
		}
	};

	View.OnClickListener showLasthandListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The viewer opens only when a previous hand was recorded. A null or empty record
			// shows an info dialog instead.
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

				// This is set before the launch, so the flag is already true when this activity
				// goes into the background for the viewer.
				continueMusic = true;
				startActivityForResult(intent, 2);

			} else {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(ScopaOnline.this);
				// The dialog cannot be cancelled, so the Ok button is the only way to close it.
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

	View.OnClickListener hideFHListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each toggle handler installs the other one, so the same button switches between
			// hiding and showing. Both must be changed together to keep the cycle.
			hide_show_f_h.setOnClickListener(showFHListener);
			// The old image is cleared first. If the asset cannot be loaded, the button stays
			// blank rather than showing the wrong mode.
			hide_show_f_h.setImageBitmap(null);
			Bitmap bg_hide_show_f_h = Utility.getBitmapFromAsset(
					"normal_screen.png", getAssets());
			if (bg_hide_show_f_h != null) {
				hide_show_f_h.setImageBitmap(bg_hide_show_f_h);
			}
			// The footer and the six hand views move as a group. Leaving one out would leave it
			// behind on screen.
			doHideFooter(footer, false);
			doHideFooter(hand_1, false);
			doHideFooter(hand_2, false);
			doHideFooter(hand_3, false);
			doHideFooter(hand_4, false);
			doHideFooter(hand_5, false);
			doHideFooter(hand_6, false);

			// The last-hand button is handled separately from the group, with its own argument.
			doHideFooter(viewLastHand, true);
		}
	};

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

			// Its click listener is passed back in here, so after showing it opens the last-hand
			// viewer again.
			doShowFooter(viewLastHand, showLasthandListener);
		}
	};
}
