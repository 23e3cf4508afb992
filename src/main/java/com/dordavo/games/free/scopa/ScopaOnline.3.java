package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * Activity for an online scopa match: reads match setup from the launch extras, draws the table,
 * sends and receives moves through MultiGameManager, and shows a rotating ad banner.
 */
public class ScopaOnline extends DordavoActivity {
	// STATICHE
	private static String TIPOLOGIA_CARTE; // carte napoli, bastoni, ecc.
	private static int GAME_POINT_LIMIT;
	private static int GAME_TYPE;

	boolean active;
	public boolean IS_SERVER;
	public boolean IS_CLIENT;
	String TAVOLO;
	public String TIME;
	public long E_TIME;
	boolean isMusicEnabled;
	boolean isEffectsEnabled;

	public boolean NAPOLI = false;
	public int dealer = 1;
	public boolean RESUMED = false;
	public boolean continueGame = false;
	public String PLAYER_NAME = "";
	public String AND_NAME = "";
	public int TURN = 0;
	public ScopaOnline ms = this;

	// tavolo
	RelativeLayout bg;
	ImageView header;
	ImageView footer;
	private static ImageView hand_1;
	private static ImageView hand_2;
	private static ImageView hand_3;
	private static ImageView hand_4;
	private static ImageView hand_5;
	private static ImageView hand_6;
	private static ImageView viewLastHand;
	private static ImageView hide_show_f_h;
	private static ImageView mano_full_player;

	// flag
	ImageView ownerFullImg;
	ImageView guestFullImg;
	ImageView ownerFlagImg;
	ImageView guestFlagImg;

	private static ImageView chiusura_sx;
	private static ImageView chiusura_dx;

	// carte
	HashMap<String, UserCard> tableCurrentCards;
	HashMap<String, UserCard> andHandCards;
	LastHandCards lastHandCards;

	boolean footerIsHidden;
	private static TextView user_points;
	private static TextView user_points_label;
	private static TextView user_scope;
	private static TextView user_scope_label;
	private static TextView and_points;
	private static TextView and_points_label;
	private static TextView and_scope;
	private static TextView and_scope_label;
	private static Chronometer mChronometer;

	int current_player_points;
	int current_and_points;
	SKAds ad;
	ADListener adListener;
	private ImageView banner;
	private static Handler mHandler;
	private String adId;
	private String adUrl;
	private String cowUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		active = true;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int heightPixels = dm.heightPixels;
		int buildVer = Integer.parseInt(Build.VERSION.SDK);
		// From SDK level 4 the layout is chosen by screen height; older devices always get the
		// plain scopa layout.
		if (buildVer >= 4) {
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
		doCheck();

		// This runs before PLAYER_NAME and AND_NAME are read below.
		lastHandCards = new LastHandCards();
		lastHandCards.setPlayerName(PLAYER_NAME);
		lastHandCards.setAndName(AND_NAME);

		PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa,
				false);
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean is_sound_enabled = sharedPref.getBoolean(
				"enable_game_sound_key", false);
		TAVOLO = sharedPref.getString("game_bg_preference", "sfondo_standard");
		TIPOLOGIA_CARTE = sharedPref.getString("card_list_preference", "napoli");
		PLAYER_NAME = MultiGameManager.getInstance().getPlayerName();
		current_player_points = 0;
		current_and_points = 0;
		Bundle bun = getIntent().getExtras();
		if (bun != null) {
			NAPOLI = bun.getBoolean("NAPOLI");
			dealer = bun.getInt("DEALER");
			AND_NAME = bun.getString("OPPONENT_NAME");

			// A failed read leaves the flag at its field default of false.
			try {
				IS_SERVER = bun.getBoolean("IS_SERVER");
			} catch (Exception ex) {
			}
			try {
				IS_CLIENT = bun.getBoolean("IS_CLIENT");
			} catch (Exception ex) {
			}
			// Dealer 1 gives TURN 0; any other dealer value, including the 0 of a missing extra,
			// gives TURN 1.
			if (dealer == 1) {
				TURN = 0;
			} else {
				TURN = 1;
			}
			GAME_POINT_LIMIT = bun.getInt("GAME_POINT_LIMIT");
			Log.v("Scopa", "************** dealer: " + dealer);
			Log.v("Scopa", "************** TURN: " + TURN);
			if (bun.getBoolean("RESUMED") || bun.getBoolean("continue")) {
				continueGame = bun.getBoolean("continue");
				RESUMED = bun.getBoolean("RESUMED");
			}
			GAME_TYPE = bun.getInt("GAME_TYPE");
			Log.v("Scopa", "************** GAME_TYPE: " + GAME_TYPE);

			// A resumed or continued match takes scores, timer, table and card set from the
			// extras, overriding the preference values read above. DEALER is read a second time
			// here.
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
		// Music and effects stay false unless the master sound switch is on, whatever their own
		// preferences say.
		if (is_sound_enabled) {
			isMusicEnabled = sharedPref.getBoolean(
					"enable_game_sound_music_key", false);
			isEffectsEnabled = sharedPref.getBoolean(
					"enable_game_sound_effects_key", false);
		}

		bg = (RelativeLayout) findViewById(R.id.bg);
		bg.setBackgroundDrawable(null);
		// An unknown table name gives id 0, and setting resource 0 leaves the background empty.
		int table_id = getResources().getIdentifier(TAVOLO, "drawable",
				getPackageName());
		bg.setBackgroundResource(table_id);

		header = (ImageView) findViewById(R.id.header);
		footer = (ImageView) findViewById(R.id.footer);

		// hand
		hand_1 = (ImageView) findViewById(R.id.hand_1);
		// Each image is cleared first, so a missing asset leaves an empty view rather than a stale
		// bitmap. Only the first hand slot gets the "on" image.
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

		SKImage skImage = new SKImage(this, new ImageListener());
		// Order is fixed: owner photo, guest photo, owner flag, guest flag.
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
		InitializeScopa setUp = new InitializeScopa(isMusicEnabled);
		setUp.execute(new String[] { "" });
	}
		
	public void setAdId(String adId) {
		this.adId = adId;
	}

	public void setAdurl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setAdClickable() {
		// setAdClickable can run before onCreate has bound the banner, hence the check.
		if (banner != null)
			banner.setOnClickListener(bannerClick);
	}

	public void setAdOnFront() {
		if (banner != null)
			bg.bringChildToFront(banner);
	}

	public void doOpenCowPage() {
		Intent i = new Intent("android.intent.action.VIEW", Uri.parse(cowUrl));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException px) {

		}
	}

	public void doOpenAdUrl(String adUrl) {
		// A null or empty URL does nothing.
		if ((adUrl == null) || (adUrl.equalsIgnoreCase("")))
			return;
		Intent i = new Intent("android.intent.action.VIEW", Uri.parse(adUrl));
		try {
			startActivity(i);
		} catch (ActivityNotFoundException px) {
		}
	}

	/**
	 * Each view is made visible even if its bytes do not decode; decodeByteArray then returns null
	 * and the view shows nothing.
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
	
	private void refreshAd() {
		ArrayList<Integer> seconds = new ArrayList<Integer>();
		// Builds the values 60 to 119 and takes the first after shuffling, giving a random delay
		// in that range.
		for (int i = 60; i < 120; i++)
			seconds.add(i);
		for (int i = 0; i < 100; i++)
			Collections.shuffle(seconds);
		// Seconds to milliseconds: a pick of 87 gives 87000.
		int refreshTime = (seconds.get(0)) * 1000;
		Log.always("Scopa","refreshTime: "+refreshTime);
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Skips the request once active is false, so a finished match stops asking for
				// ads.
				if (active) {
					DisplayMetrics dm = new DisplayMetrics();
					ad.getAd("YOUR_ZENVOVEX_AD_ID", dm.widthPixels,
							dm.heightPixels, null);
				}
			}
		}, refreshTime);
	}


	public void setBanner(byte[] banner_bt) {
		// 0 is View.VISIBLE.
		banner.setVisibility(0);
		BitmapFactory.Options options = new BitmapFactory.Options();
		Bitmap bitmap = BitmapFactory.decodeByteArray(banner_bt, 0,
				banner_bt.length, options);
		banner.setImageBitmap(bitmap);
		// Every banner received schedules the next request, so refreshes continue only while ads
		// keep arriving.
		refreshAd();
	}

	/**
	 * Returns the table card whose name matches ignoring case, the first found in HashMap order,
	 * or null when nothing matches or carta is null.
	 */
	public Carta getTableCard(Carta carta) {
		Carta outCarta = null;
		Set<String> andHandcardsSet = tableCurrentCards.keySet();
		String key;
		Iterator<String> andHandcardsIt = andHandcardsSet.iterator();
		while (andHandcardsIt.hasNext()) {
			key = andHandcardsIt.next();
			UserCard andUC = tableCurrentCards.get(key);
			if (andUC == null)
				continue;
			Carta card = andUC.getCard();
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
		CPUCapture outCapture = new CPUCapture();
		if (inCapture != null) {
			if (inCapture.getCpuCard() != null) {
				Carta inCarta = inCapture.getCpuCard();
				Log.always("Scopa", "---------- convertCapture inCapture.getCpuCard() ---------");
				Log.always("Scopa", "inCapture.getCpuCard(): " + inCarta.getCarta());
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
					// The opponent's card is looked up by name, ignoring case; with no match the
					// output capture has no played card.
					if ((card != null) && (inCarta != null)) {
						if (card.getCarta().equalsIgnoreCase(inCarta.getCarta())) {
							Log.always("Scopa", "found carta: "	+ inCarta.getCarta() + " - " + card.getCarta());
							outCapture.setCpuCard(card);
							break;
						}
					}
				}
			}
			// The mapped list keeps the size and order of the incoming one.
			if (inCapture.getTableCards() != null) {
				Log.always("Scopa", "inCapture.getTableCards(): " + inCapture.getTableCards());
				ArrayList<Carta> newCards = new ArrayList<Carta>();
				ArrayList<Carta> cards = inCapture.getTableCards();
				for (Carta carta : cards) {
					Carta newCard = getTableCard(carta);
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
		Log.always("Scopa", "handleIncomingMessage");
		if (netObj != null) {
			Log.always("Scopa", "netObj.isMove(): " + netObj.isMove());
			if (netObj.isMove()) {
				// An opponent move resets the header; with the footer hidden the cover image is
				// hidden instead of redrawing the footer. sendNetworkingInfo applies the same
				// update after a local move.
				if (!footerIsHidden) {
					header.setBackgroundResource(R.drawable.header_tavolo_1);
					footer.setBackgroundResource(R.drawable.footer_tavolo);
				} else {
					header.setBackgroundResource(R.drawable.header_tavolo_1);
					mano_full_player.setVisibility(View.INVISIBLE);
				}
				if (netObj.getCapture() != null) {
					// Only a capture carrying a played card is applied; any other move changes
					// only the header and footer.
					if (netObj.getCapture().getCpuCard() != null) {
						CPUCapture convertedCapture = convertCapture(netObj
								.getCapture());
						andMoves(convertedCapture);
					}
				}
			} else if (netObj.isExitingMatch()) {
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				// Not cancelable, so Ok is the only way out: it pauses music when enabled,
				// finishes the activity and quits the game.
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

	public void sendNetworkingInfo(NetObject netObj) {
		// The move is serialized and sent before the header is updated.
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

	View.OnClickListener bannerClick = new View.OnClickListener() {
		public void onClick(View v) {
			// Reports the click with the stored ad id, then opens the stored URL; a missing URL is
			// ignored by doOpenAdUrl.
			if (ad != null) {
				ad.adClicked(adId);
				doOpenAdUrl(adUrl);
			}
		}
	};

}
