/*
 * Runs a full-screen three-card game: the cards are shown face up with an arrow on the winning
 * one, turned face down, swapped several times, and the player then taps the card they think is
 * the winner. Control moves through chains of Handler posts. initGame deals the cards, showCards
 * reveals and hides them, startmatch performs the swaps one after another, clickListener scores
 * the pick, and doContinue/continueGame clear the table and deal again. The cards list, cardsMap,
 * the static level counters and the lives/points fields carry the state from one step to the next.
 * An ad banner is fetched at creation and refetched at random intervals while the activity is in
 * the foreground.
 */
package com.dordavo.games.free.scopa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.operations.SKAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class TreCarte extends Activity implements  ViewSwitcher.ViewFactory {
	
	/**
	 * Tag used for the log lines of this activity.
	 */
	private static final String TAG = "TreCarte";
	
	/**
	 * Speed divisor for the swap animations: each swap lasts 700 / level_forv ms, and every win
	 * adds 0.1, so at level 1 a swap takes 700 ms and after five wins (1.5) it takes about 466 ms.
	 */
	private static double level_forv = 1.0;
	/**
	 * Current level as shown in leveltext; it is static, so onCreate and initPointsText set it
	 * back to 1.
	 */
	private static int levelcounter = 1;
	/**
	 * Up to and including this level, the faces shown in showCards are fixed as lose, win, lose;
	 * above it they follow the shuffled carte list.
	 */
	static final int arrowChangingPosLevel = 100;
	/**
	 * Set in onResume and cleared in onPause; the posted ad refresh only requests a new ad while
	 * this is true.
	 */
	static boolean active = false;
	
	/**
	 * The three card views, in the order they were added to bg. startmatch moves a card by
	 * changing its margins, not its index here, so an index always refers to the same view.
	 */
	ArrayList<ImageView> cards= new ArrayList<ImageView>();
	/**
	 * Maps a drawable resource id, which setImageToCard also sets as the view id, to its card
	 * name; cards with the same face share one entry.
	 */
	HashMap<Integer,String> cardsMap = new HashMap<Integer,String>();
	/**
	 * The three card values (one win_card, two lose_card) that showCards uses above
	 * arrowChangingPosLevel.
	 */
	ArrayList<Carta> carte = new ArrayList<Carta>();
	/**
	 * Last value written by the bonus countdown, from 500 down to 0; it is added to the 1000
	 * points of a win.
	 */
	int bonus_per_time = 0;
	private TextView followtext;
	private TextView choicetext;
	private TextView winlosetext;
	private TextView nextleveltext;
	private TextView game_over;
	private TextView play_again;
	private TextSwitcher points1, points2, points3, points4, points5, points6, points7;
	private int lives_counter = 3;
	private int points = 0;
	private TextView leveltext;
	private ImageView freccia;
	/**
	 * Index into leftMArrow for the winning card; showCards sets it while it turns each card face
	 * up.
	 */
	int arrowpos = 1;
	/**
	 * Left margins for the arrow above each of the three card slots, filled by the set...Positions
	 * methods.
	 */
	int[] leftMArrow = new int[3];
	
	/**
	 * Cleared by the pause button; the 4-second auto-continue after a pick only runs while this is
	 * still true.
	 */
	boolean ready = true;
	TextView bonustime;
	TextView bonustimelabel;
	/**
	 * Card layout in pixels, chosen by screen height in onCreate and applied to every new card
	 * view.
	 */
	int x_card1, x_card2, x_card3, topMargin, card_width, card_height;
	private TextView lives;
	/**
	 * Static, and replaced on each onCreate; every timed step of the game is posted through it.
	 */
	private static Handler mHandler = null;
	 private ImageView play_pause;
	 SKAds ad;
    private ImageView banner;
    ADListener adListener;
    private String adId;
    private String adUrl;
    
    public ProgressDialog pbarDialog;
    
    boolean isEffectsEnabled;
	boolean isMusicEnabled;
	
	boolean continueMusic;
	
	/**
	 * Reference to this activity, passed to MultiGameManager and SKAds.
	 */
	public TreCarte ms=this;
	
	 @Override
		public void onCreate(Bundle savedInstanceState) {
			// Window features must be requested before setContentView, so these steps come first.
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
    		WindowManager.LayoutParams.FLAG_FULLSCREEN);
    
    DisplayMetrics dm = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dm);
    
    int checkHeight = dm.heightPixels;
    // Build.VERSION.SDK is the API level as a string, so it is parsed before being compared with
    // DONUT.
    if (Integer.parseInt(Build.VERSION.SDK) >= Build.VERSION_CODES.DONUT) {
		// Chooses a layout resource based on the screen height in pixels.
		int layout = GameUtilityBackwords.getStandardLayout(getResources(), checkHeight, 
    			R.layout.tre_carte);
		setContentView(layout);
	} else {
		 setContentView(R.layout.tre_carte);
    }
    
    
    bg = (RelativeLayout) findViewById(R.id.bg);
	    
	  //set context to Singleton
	    MultiGameManager.getInstance().setMenuContext(ms);
	    
	    banner = (ImageView) findViewById(R.id.banner);
	  	
	    Log.always(TAG, "About to create AD");
	    
	    adListener = new ADListener();
	    
	    // The ad client calls back through adListener; setBanner, setAdId and setAdurl are the
	    // public entry points for its results.
	    ad = new SKAds(ms, adListener);
	    
	    Log.always(TAG, "AD created");
        WebView wv = new WebView(this);
        
        String ua = wv.getSettings().getUserAgentString();
        
        // First ad request, sized to the full screen in pixels.
        ad.getAd("YOUR_AD_ID", dm.widthPixels, dm.heightPixels, null);
	    
	    // Writes the preference defaults without overwriting values the user has already set, so
	    // the reads below find stored values.
	    PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa, false);
	    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		
	    // Music and effects are read only when the master sound switch is on; otherwise both stay
	    // false.
	    boolean soundEnabled = sharedPref.getBoolean("enable_game_sound_key",
					false);
			if (soundEnabled) {
				isMusicEnabled = sharedPref.getBoolean("enable_game_sound_music_key",
						false);
				isEffectsEnabled = sharedPref.getBoolean("enable_game_sound_effects_key",
						false);
			}
	    
		mHandler = new Handler();
		
    followtext = (TextView) findViewById(R.id.followtext);
    choicetext = (TextView) findViewById(R.id.choicetext);
    winlosetext = (TextView) findViewById(R.id.winlosetext);
    nextleveltext = (TextView)findViewById(R.id.nextleveltext);
    game_over = (TextView)findViewById(R.id.game_over);
    play_again = (TextView)findViewById(R.id.play_again);
    
    bonustimelabel = (TextView) findViewById(R.id.bonustimelabel);
	bonustimelabel.setVisibility(View.INVISIBLE);
	bonustime = (TextView) findViewById(R.id.bonustime);
	bonustime.setVisibility(View.INVISIBLE);
	
	play_pause = (ImageView) findViewById(R.id.play_pause);
	play_pause.setVisibility(View.INVISIBLE);
	play_pause.setOnClickListener(null);
	
	lives = (TextView) findViewById(R.id.lives);
	
	Animation mLoadAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
	 Animation fadeOut = AnimationUtils.loadAnimation(this, R.anim.push_up_out);
	
	points1 = (TextSwitcher) findViewById(R.id.points1);
	points1.setFactory(this);
	points1.setInAnimation(mLoadAnimation);
	points1.setOutAnimation(fadeOut);
	points2 = (TextSwitcher) findViewById(R.id.points2);
	points2.setFactory(this);
	points2.setInAnimation(mLoadAnimation);
	points2.setOutAnimation(fadeOut);
	points3 = (TextSwitcher) findViewById(R.id.points3);
	points3.setFactory(this);
	points3.setInAnimation(mLoadAnimation);
	points3.setOutAnimation(fadeOut);
	points4 = (TextSwitcher) findViewById(R.id.points4);
	points4.setFactory(this);
	points4.setInAnimation(mLoadAnimation);
	points4.setOutAnimation(fadeOut);
	points5 = (TextSwitcher) findViewById(R.id.points5);
	points5.setFactory(this);
	points5.setInAnimation(mLoadAnimation);
	points5.setOutAnimation(fadeOut);
	points6 = (TextSwitcher) findViewById(R.id.points6);
	points6.setFactory(this);
	points6.setInAnimation(mLoadAnimation);
	points6.setOutAnimation(fadeOut);
	points7 = (TextSwitcher) findViewById(R.id.points7);
	points7.setFactory(this);
	points7.setInAnimation(mLoadAnimation);
	points7.setOutAnimation(fadeOut);
	
	leveltext = (TextView)findViewById(R.id.level);
	
	
	 freccia = (ImageView) findViewById(R.id.freccia);
	
	// Screen heights of exactly 700, 900 or 1300 and above fall to the final else branch; for
	// example 800 gets the WVGA layout and 1200 gets the Xwvga layout.
	if (checkHeight > 700 && checkHeight < 900) {
		setWvgaPositions();
	}

	// card positions depend on the screen height
	if (checkHeight < 380) {
		setQvgaPositions();
	} else if (checkHeight >= 380 && checkHeight < 450) {
		setQvgaNormalPositions();
	} else if (checkHeight >= 450 && checkHeight < 700) {
		setHvgaPositions();
	} else if (checkHeight > 700 && checkHeight < 900) {
		setWvgaPositions();
	} else if (checkHeight > 900 && checkHeight < 970) {
		setQhdPositions();
	} else if (checkHeight >= 970 && checkHeight < 1100) {
		setTabletPositions();
	} else if (checkHeight >= 1100 && checkHeight < 1300) {
		setXwvgaPositions();
	} else {
		//default
		setWvgaPositions();
	}
			
	
	// Resets points, level, speed and lives, and fills the score digits and level text before the
	// first round.
	initPointsText();
	
	levelcounter = 1;
	
	// The first round starts only when the player confirms this dialog, which cannot be dismissed
	// any other way.
	showStartAlert();
	
	 }
	  
		/**
		 * Schedules a single new ad request after a random delay of 60 to 119 seconds; setBanner
		 * calls this again for each banner it receives, so requests continue for as long as
		 * banners keep arriving.
		 */
		private void refreshAd() {
			
			// choose a time between 1 and 2 minutes for refresh
			ArrayList<Integer> seconds = new ArrayList<Integer>();
			
			for (int i = 60; i < 120; i++) {
				seconds.add(i);
			}
			
			for (int i = 0; i < 100; i++) {
				Collections.shuffle(seconds);
			}
			
			// Takes the first value of the shuffled list, for example 87, which gives a delay of
			// 87000 ms.
			int refreshTime = seconds.get(0) * 1000;
			
			Log.always(TAG, "refreshTime: " + refreshTime);
			
			
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// Skips the request while the activity is paused; the chain then stops until
					// setBanner runs again.
					if (active) {
						DisplayMetrics dm = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(dm);
						ad.getAd("YOUR_AD_ID", dm.widthPixels, dm.heightPixels, null);
					}
				}
				
			}, refreshTime);
			
		}

		/**
		 * Stores the ad id that bannerClick reports to the ad client.
		 */
		public void setAdId(String id) {
			adId = id;
		}

		/**
		 * Stores the URL that bannerClick opens in a browser.
		 */
		public void setAdurl(String url) {
			adUrl = url;
		}

		/**
		 * Tapping the banner does nothing until this is called.
		 */
		public void setAdClickable() {
			if (banner != null) {
				banner.setOnClickListener(bannerClick);
			}
		}

		/**
		 * Raises the banner above card views that were added to bg after it.
		 */
		public void setAdOnFront() {
			if (banner != null) {
				bg.bringChildToFront(banner);
			}
		}

		View.OnClickListener bannerClick = new View.OnClickListener() {
			public void onClick(View v) {
				if (ad != null) {
					ad.adClicked(adId);
					doOpenAdUrl(adUrl);
				}
			}
		};

		private String cowUrl = "";
		private ImageView cowbanner;
		RelativeLayout bg;
		
		/**
		 * Opens cowUrl in a browser; if no app can handle the intent, nothing happens.
		 */
		public void doOpenCowPage() {
			Intent browse = new Intent(Intent.ACTION_VIEW, Uri
					.parse(cowUrl));
			try {
				startActivity(browse);
			} catch (ActivityNotFoundException e) {
			}
		}

		/**
		 * Opens the URL in a browser when it is non-null and non-empty; if no activity can handle
		 * it, nothing happens.
		 */
		public void doOpenAdUrl(String url) {
			if (url != null && !url.equalsIgnoreCase("")) {
					Intent browse = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					try {
						startActivity(browse);
					} catch (ActivityNotFoundException e) {
					}
			}
		}

		/**
		 * Decodes the image bytes, shows them in the banner, and schedules the next ad refresh.
		 */
		public void setBanner(byte[] data) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			Bitmap bitmap = BitmapFactory
					.decodeByteArray(data, 0, data.length, options);

			banner.setImageBitmap(bitmap);
			
			refreshAd();
		}
		
	/**
	 * Shows the rules message; its Ok button starts the first round through initGame.
	 */
	private void showStartAlert() {


		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.tre_carte_msg).setCancelable(false).setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						initGame();
					}
				});
		AlertDialog alert = alt_bld.create();
		// Title for AlertDialog
		alert.setTitle("Multiplayer");
		// Icon for AlertDialog
		alert.setIcon(android.R.drawable.ic_dialog_info);
		alert.show();

	}
	
	
	
	
	
	 /**
	  * Scores the tapped card. The listener is attached to all three cards only after the last
	  * swap and is removed from all three here, so each round accepts a single tap.
	  */
	 View.OnClickListener clickListener = new View.OnClickListener() {
		 
	     public void onClick(View v) {
	     	
	     	// Stopping the countdown freezes bonus_per_time at its last tick, and that value
	     	// becomes this round's time bonus.
	     	countdownBonusTime.cancel();
	     	ready = true;
	     	
	     	int img_id = v.getId();
	     	// The view id is the drawable id of the card's face, so this lookup gives win_card or
	     	// lose_card.
	     	String cardValue = cardsMap.get(img_id);
	     	Log.v("3Carte", "card clicked: " + cardValue);
	     	
	         String cardName = cardValue;         		 
		     int new_img_id =
		    		 getResources().getIdentifier(cardName,
		                             "drawable", getPackageName());
		     
		     // Turns the tapped card face up by loading its drawable by name.
		     Bitmap bMap = BitmapFactory.decodeResource(getResources(), new_img_id);
		     
		     ImageView a = (ImageView) v;
		     a.setImageBitmap(bMap);
		     
		     cards.get(0).setOnClickListener(null);
		     cards.get(1).setOnClickListener(null);
		     cards.get(2).setOnClickListener(null);
		         
		         boolean gameover = false;
		         Log.v("3Carte", "card clicked: " + cardValue);
			         
			        if (cardValue != null && cardValue.equalsIgnoreCase("win_card")) {
			        	winlosetext.setText("You Win");
			        	nextleveltext.setText("Ready for next Level?");
			        	winlosetext.setVisibility(View.VISIBLE);
				 	    nextleveltext.setVisibility(View.VISIBLE);
			        	// For example, a pick made with 2.3 s left gives a bonus of 230, so 1230
			        	// points are added.
			        	int newpoints = bonus_per_time + 1000;
			        	
			        	if (levelcounter < 20) {
			        		level_forv = level_forv + 0.1;
			        		levelcounter++;
			        	} else if (levelcounter >= 20) {
			        		level_forv = level_forv + 0.1;
			        		levelcounter++;
			        	}
			        	
			        	points += newpoints;
			        	setPointsText(points);
			        	
			        	// Two-digit level text: level 7 is shown as "07" and level 12 as "12".
			        	String s;
			        	if (levelcounter < 10) {
			        		s = "0" + levelcounter;
			        	} else {
			        		s = "" + levelcounter;
			        	}
			        	leveltext.setText(s);
			        	
			        } else {
			        	// Starting from 3 lives, the third wrong pick brings the counter to 0 and
			        	// takes the game-over branch below.
			        	lives_counter--;
			        	
			        	if (lives_counter > 0) {
			        		bonustime.setVisibility(View.INVISIBLE);
							bonustimelabel.setVisibility(View.INVISIBLE);
							winlosetext.setText("You Lose!!!!");
			        		nextleveltext.setText(lives_counter + " lives remaining!");
			        		winlosetext.setVisibility(View.VISIBLE);
				        	nextleveltext.setVisibility(View.VISIBLE);
				        	
				        	showLives();
			        	} else {
			        		bonustime.setVisibility(View.INVISIBLE);
							bonustimelabel.setVisibility(View.INVISIBLE);
			        		winlosetext.setVisibility(View.INVISIBLE);
				        	nextleveltext.setVisibility(View.INVISIBLE);
				        	choicetext.setVisibility(View.INVISIBLE);
				        	
				        	game_over.setVisibility(View.VISIBLE);
				        	play_again.setVisibility(View.VISIBLE);
				        	
				        	// Play again resets score, level, speed and lives, then deals a new
				        	// round; it clears its own listener first so a second tap cannot deal
				        	// twice.
				        	play_again.setOnClickListener(new View.OnClickListener() {
				        		
								@Override
								public void onClick(View v) {
									play_again.setOnClickListener(null);
									
									game_over.setVisibility(View.INVISIBLE);
						        	play_again.setVisibility(View.INVISIBLE);
						        	initPointsText();
						        	doContinue();								
								}
				        		
				        	});
				        	gameover = true;
			        	}
			        }
			        
			     // Unless the game is over, the next round starts by itself after 4 s unless the
			     // pause button has cleared ready in the meantime.
			     if (!gameover) {
			        play_pause.setImageResource(R.drawable.pause);
			    	play_pause.setVisibility(View.VISIBLE);
			    	play_pause.setOnClickListener(pauseListener);
			    	mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							
							if (ready) {
								doContinue();
							}
						}
						
					}, 4000);
			     }
	     }
	 };
		
	 /**
	  * Pauses the auto-continue by clearing ready and turning the button into a play button.
	  */
	 View.OnClickListener pauseListener = new View.OnClickListener() {
		 
		     public void onClick(View v) {
		    	 
		    	 play_pause.setImageResource(R.drawable.play);
		    	 play_pause.setOnClickListener(playListener);
		    	 ready = false;
		     }
		 };    
		 
	/**
	 * Resumes by dealing the next round right away, since the delayed auto-continue has already
	 * been skipped.
	 */
	View.OnClickListener playListener = new View.OnClickListener() {
		    	 
		     public void onClick(View v) {
		    	 doContinue();
		     }
	};
		        
	
	
	
	
	/**
	 * Resets every score digit to 0 along with points, level, speed and lives, then redraws the
	 * level and lives text.
	 */
	private void initPointsText() {
		points1.setText(String.valueOf(0));
		points2.setText(String.valueOf(0));
		points3.setText(String.valueOf(0));
		points4.setText(String.valueOf(0));
		points5.setText(String.valueOf(0));
		points6.setText(String.valueOf(0));
		points7.setText(String.valueOf(0));
		
		points = 0;
		levelcounter = 1;
		level_forv = 1.0;
		lives_counter = 3;
		
		setPointsText(points);
    	String s;
    	if (levelcounter < 10) {
    		s = "0" + levelcounter;
    	} else {
    		s = "" + levelcounter;
    	}
    	leveltext.setText(s);
		
		showLives();
	}
	
	

	    /**
	     * Sets one score digit on a TextSwitcher, which animates the change with the push-up
	     * animations.
	     */
	    private void setSinglePoint(TextSwitcher ts, int point) {
	    	ts.setText("" + point);
	    }
	    
	    /**
	     * Shows the score one digit per switcher, units in points1. For 1234 the reversed string
	     * is "4321", so points1..points4 get 4, 3, 2, 1. A negative score is shown as 0, switchers
	     * above the score's length keep their previous digit, and digits beyond the seventh are
	     * not shown.
	     */
	    private void setPointsText(int p) {
	        
	        String points = String.valueOf((p < 0) ? 0 : p );
	        
	        Log.always("TreCarte", "points: "+points);
	         
	        int len = points.length();
	        
	        Log.always("TreCarte", "points len: "+len);
	        
	        StringBuffer ns = new StringBuffer();
	        
	        // digits in reverse order, units first
	        for (int i = (len - 1); i >= 0; i--) {
	        	ns.append(points.charAt(i));
	        }
	        
	        Log.always("TreCarte", "points ns: "+ns.toString());
	        
	        if (len >= 1) {
	        	setSinglePoint(points1, Integer.parseInt(""+ns.toString().charAt(0)));
	        }
	        
	        if (len >= 2) {
	        	setSinglePoint(points2, Integer.parseInt(""+ns.toString().charAt(1)));
	        }
	        
	        if (len >= 3) {
	        	setSinglePoint(points3, Integer.parseInt(""+ns.toString().charAt(2)));
	        }
	        
	        if (len >= 4) {
	        	setSinglePoint(points4, Integer.parseInt(""+ns.toString().charAt(3)));
	        }
	        
	        if (len >= 5) {
	        	setSinglePoint(points5, Integer.parseInt(""+ns.toString().charAt(4)));
	        }
	        
	        if (len >= 6) {
	        	setSinglePoint(points6, Integer.parseInt(""+ns.toString().charAt(5)));
	        }
	        
	        if (len >= 7) {
	        	setSinglePoint(points7, Integer.parseInt(""+ns.toString().charAt(6)));
	        }
	    }
	    
	    /**
	     * Starts a round: empties the card views and id map, then deals three face-down cards
	     * either in place or with the slide-in animation.
	     */
	    public void initGame() {
	    	cards.clear();
	    	cardsMap.clear();
	    	
	    	ArrayList<Integer> ints = new ArrayList<Integer>();
	    	ints.add(2);
	    	ints.add(2);
	    	
	    	
	    	for (int i = 0; i < 100; i++) {
	    		Collections.shuffle(ints);
	    	}
	    	
	    	// 1 - will show cards without moving
	    	// 2 - will do a little animation
	    	if (ints.get(0) == 1) {
	    		
	    		setImageDorsoToCard(x_card1);
	    		setImageDorsoToCard(x_card2);
	    		setImageDorsoToCard(x_card3);
	    		
	    		carte = new ArrayList<Carta>();
	    		
			Carta carta = new Carta();
			carta.setNome("lose_card");
			carte.add(carta);
			Carta carta1 = new Carta();
			carta1.setNome("win_card");
			carte.add(carta1);
			Carta carta2 = new Carta();
			carta2.setNome("lose_card");
			carte.add(carta2);
			
			// Shuffles the card values; below arrowChangingPosLevel, showCards ignores this order
			// and uses fixed faces.
			Collections.shuffle(carte);
			Collections.shuffle(carte);
										
			showCards();
	    		
	    	} else {

	    		prepareShowingCards();
	    	}
            
	    }
	    
	    
	    
	    
	    /**
	     * Deals three face-down cards: the first slides in over 400 ms, the second at 200 ms and
	     * the third at 400 ms over 800 ms each, and at 600 ms the card values are built and
	     * showCards begins.
	     */
	    public void prepareShowingCards() {
	    	
	    	// visualizza 3 carte dorso sul tavolo
	    	ImageView card = setImageDorsoToCardForAnim(x_card1);
        	
        	// Start offsets of -1000, 0 or +1000 px; a 0 on both axes makes the card appear in
        	// place without moving.
        	final ArrayList<Integer> xints = new ArrayList<Integer>();
        	xints.add(1000);
        	xints.add(0);
        	xints.add(-1000);
        	
        	for (int i = 0; i < 100; i++) {
        		Collections.shuffle(xints);
        	}		        	
        	
        	
        	final ArrayList<Integer> yints = new ArrayList<Integer>();
        	yints.add(1000);
        	yints.add(0);
        	yints.add(-1000);
        	
        	for (int i = 0; i < 100; i++) {
        		Collections.shuffle(yints);
        	}
        	
        	AnimationSet aSet = getAnimationForDorso(xints.get(0), yints.get(0), 400);
        	card.startAnimation(aSet);
        	
        	// animation card1
        	int aniTime = (int) aSet.getDuration();
        	
        	mHandler.postDelayed(new Runnable() {   
		        public void run() {
		        	ImageView card = setImageDorsoToCardForAnim(x_card2);
		        	
		        	for (int i = 0; i < 100; i++) {
		        		Collections.shuffle(yints);
		        	}
		        	
		        	// Reuses the first card's x offset, since only yints is shuffled again here.
		        	AnimationSet aSet = getAnimationForDorso(xints.get(0), yints.get(0), 800);
		        	card.startAnimation(aSet);
		        }   
		    }, 200);	// card2 e' 200 msec dopo la card 1
        	
        	mHandler.postDelayed(new Runnable() {   
		        public void run() {
		        	ImageView card = setImageDorsoToCardForAnim(x_card3);
		        	
		        	for (int i = 0; i < 100; i++) {
		        		Collections.shuffle(yints);
		        	}
		        	
		        	AnimationSet aSet = getAnimationForDorso(xints.get(0), yints.get(0), 800);
		        	card.startAnimation(aSet);
		        } 
		    }, 400);	// card3 e' 400 msec dopo la card 1 e 200 dopo la card 2
		    
		    
		    // By 600 ms all three card views exist, so showCards can address indexes 0 to 2.
		    mHandler.postDelayed(new Runnable() {   
		        public void run() {
		        	carte = new ArrayList<Carta>();
			    	
			Carta carta = new Carta();
			carta.setNome("lose_card");
			carte.add(carta);
			Carta carta1 = new Carta();
			carta1.setNome("win_card");
			carte.add(carta1);
			Carta carta2 = new Carta();
			carta2.setNome("lose_card");
			carte.add(carta2);
			
			Collections.shuffle(carte);
			Collections.shuffle(carte);
										
			showCards();
		        }   
		    }, 600);
	    }
	    
	    /**
	     * Removes the three card views from bg and clears the list and map before dealing again;
	     * it needs exactly three cards in the list.
	     */
	    public void continueGame() {
	    	// rimuove le tre immagini
	    	
	    	ImageView a = cards.get(0);
	    	a.setBackgroundDrawable(null);
	    	bg.removeView(a);
	    	
	    	ImageView b = cards.get(1);
        	b.setBackgroundDrawable(null);
        	bg.removeView(b);
        	
        	ImageView c = cards.get(2);
        	c.setBackgroundDrawable(null);
        	bg.removeView(c);
	    	
        	cards.clear();
        	cardsMap.clear();
        	
	    	initGame();
	    }
	    
	    
	    /**
	     * Runs the reveal sequence on fixed delays: the faces appear at 500, 1000 and 1500 ms, the
	     * arrow at 1800 ms, the cards turn back at 2000, 2500 and 3000 ms, and at 3500 ms the
	     * arrow hides and the swapping starts.
	     */
	    private void showCards() {
	    	
	    	// Only above level 100 are the card values shuffled once more and used as the faces;
	    	// at lower levels the middle card is always the winner.
	    	if (levelcounter > arrowChangingPosLevel) {
	    		Collections.shuffle(carte);
	    	}
        	
		      mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	String carta = "lose_card";
		       	  if (levelcounter > arrowChangingPosLevel) {
		       		  carta = carte.get(0).getNome();
		       	  }

		       	  if (carta != null && carta.equalsIgnoreCase("win_card")) {
		       		  	arrowpos = 0;	
		       	  }
		           // Besides the image, this sets the view id and map entry that later tell win
		           // from lose.
		           setImageToCard(cards.get(0), carta, true);
		       }   
		   }, 500);
		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	String carta = "win_card";
		       	  if (levelcounter > arrowChangingPosLevel) {
		       		  carta = carte.get(1).getNome();
		       	  }

		       	  if (carta != null && carta.equalsIgnoreCase("win_card")) {
		       		  	arrowpos = 1;
		       	  }
		           setImageToCard(cards.get(1), carta, true);
		       }   
		   }, 1000);
	    		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	String carta = "lose_card";
		       	  if (levelcounter > arrowChangingPosLevel) {
		       		  carta = carte.get(2).getNome();
		       	  }

		       	  if (carta != null && carta.equalsIgnoreCase("win_card")) {
		       		  arrowpos = 2;
		       	  }
		           setImageToCard(cards.get(2), carta, true);
		       }   
		   }, 1500);
	    		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		    	   // point the arrow at the winning card
		    	   followtext.setVisibility(View.VISIBLE);
		    	   // Moves the arrow over the slot of the winning card using the margin for that
		    	   // slot.
		    	   RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) freccia.getLayoutParams();
		           par.leftMargin = leftMArrow[arrowpos];
		           freccia.setLayoutParams(par);
			        	
		           freccia.setVisibility(View.VISIBLE);
		       }   
		   }, 1800);
	    		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	ImageView a = cards.get(0);		        				    		
		        // Only the image changes back to the card back; the view id still records the
		        // face, so the card keeps its identity through the swaps.
		        putImageDorsoToCard(a);
		       }   
		   }, 2000);
	    		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	ImageView a = cards.get(1);		        				    		
		        putImageDorsoToCard(a);
		       }   
		   }, 2500);
		
		   mHandler.postDelayed(new Runnable() {   
		       public void run() {
		       	ImageView a = cards.get(2);		        				    		
		        putImageDorsoToCard(a);
		       }   
		   }, 3000);
		
			
			mHandler.postDelayed(new Runnable() {   
		       public void run() {
		        	followtext.setVisibility(View.INVISIBLE);
		        	freccia.setVisibility(View.INVISIBLE);
		        	
		        	// number of swaps before the player chooses
		        	final ArrayList<Integer> limit = new ArrayList<Integer>();
		        	
		        	// Swap limit from 10 to 19; startmatch(1, limit) performs limit - 1 swaps, for
		        	// example 11 swaps for a limit of 12.
		        	for (int i = 10; i < 20; i++) {
		        		limit.add(i);
		        	}
		        	
		        	Collections.shuffle(limit);
		        	
		        	startmatch(1, limit.get(0));
		        	
		       } 
		   }, 3500);				    		
	    }
	    
	    
	    /**
	     * Card and arrow positions in pixels for heights between 700 and 900, and also for the
	     * default case.
	     */
	    private void setWvgaPositions() {
	    	x_card1 = 25;
			x_card2 = 177;
			x_card3 = 330;
			topMargin = 340;
			card_width = 125;
			card_height = 193;
						
			leftMArrow[0] = 65;
			leftMArrow[1] = 217;
			leftMArrow[2] = 370;
	    }
	    
	    /**
	     * Positions for heights between 900 and 970.
	     */
	    private void setQhdPositions() {
	    	x_card1 = 43;
			x_card2 = 208;
			x_card3 = 373;
			topMargin = 420;
			card_width = 125;
			card_height = 193;
						
			leftMArrow[0] = 83;
			leftMArrow[1] = 248;
			leftMArrow[2] = 413;
	    }
	    
	    /**
	     * Larger cards for heights from 970 up to 1100.
	     */
	    private void setTabletPositions() {
	    	x_card1 = 25;
			x_card2 = 227;
			x_card3 = 429;
			topMargin = 440;
			card_width = 165;
			card_height = 255;
						
			leftMArrow[0] = 65;
			leftMArrow[1] = 284;
			leftMArrow[2] = 486;
	    }
	    
	    /**
	     * Larger cards for heights from 1100 up to 1300.
	     */
	    private void setXwvgaPositions() {
	    	x_card1 = 83;
			x_card2 = 318;
			x_card3 = 553;
			topMargin = 530;
			card_width = 165;
			card_height = 255;
						
			leftMArrow[0] = 130;
			leftMArrow[1] = 365;
			leftMArrow[2] = 600;
	    }
	    
	    /**
	     * Positions for heights from 450 up to 700.
	     */
	    private void setHvgaPositions() {
	    	x_card1 = 23;
			x_card2 = 118;
			x_card3 = 213;
			topMargin = 200;
			card_width = 85;
			card_height = 131;
						
			leftMArrow[0] = 50;
			leftMArrow[1] = 145;
			leftMArrow[2] = 240;
	    }
	    
	    /**
	     * Positions for heights from 380 up to 450.
	     */
	    private void setQvgaNormalPositions() {
	    	x_card1 = 15;
			x_card2 = 90;
			x_card3 = 165;
			topMargin = 160;
			card_width = 60;
			card_height = 92;
						
			leftMArrow[0] = 35;
			leftMArrow[1] = 110;
			leftMArrow[2] = 185;
	    }
	    
	    /**
	     * Positions for heights below 380; they differ from the normal QVGA set only in the top
	     * margin.
	     */
	    private void setQvgaPositions() {
	    	x_card1 = 15;
			x_card2 = 90;
			x_card3 = 165;
			topMargin = 120;
			card_width = 60;
			card_height = 92;
						
			leftMArrow[0] = 35;
			leftMArrow[1] = 110;
			leftMArrow[2] = 185;
	    }
	    
	    /**
	     * Loads the drawable named by cardValue, shows it, and uses its resource id both as the
	     * view id and as the map key, so two cards with the same face get the same id.
	     */
	    private void setImageToCard(ImageView card, String cardValue, boolean addCard) {
	         String cardName = cardValue;         		 
		     int img_id =
		    		 getResources().getIdentifier(cardName,
		                             "drawable", getPackageName());
		     
		     Bitmap bMap = BitmapFactory.decodeResource(getResources(), img_id);
		     
		     card.setImageBitmap(bMap);
		     
			 card.setId(img_id);
			    
			    cardsMap.put(img_id, cardValue);
	    }
	    
	    /**
	     * Creates a face-down card view in bg at the given left margin and appends it to cards, so
	     * the call order sets the indexes.
	     */
	    private void setImageDorsoToCard(int left) {
	         ImageView card = new ImageView(this);
	         bg.addView(card);
	         
	         	     
		     String cardName = "dorso";
		     int img_id =
		    		 getResources().getIdentifier(cardName,
		                             "drawable", getPackageName());
		     
		     Bitmap bMap = BitmapFactory.decodeResource(getResources(), img_id);
		     
		     card.setImageBitmap(bMap);
		     
		     // After addView, the RelativeLayout has given the view RelativeLayout.LayoutParams,
		     // so the cast succeeds; the margins and size are changed on that object itself.
		     RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card.getLayoutParams();
		     par.topMargin = topMargin;
		     par.width = card_width;
		     par.height = card_height;
		     par.leftMargin = left;
		     
		     cards.add(card);
	    }
	    
	    /**
	     * Does the same as setImageDorsoToCard and also returns the view so the caller can animate
	     * it.
	     */
	    private ImageView setImageDorsoToCardForAnim(int left) {
	         ImageView card = new ImageView(this);
	         bg.addView(card);
	         
	         	     
		     String cardName = "dorso";
		     int img_id =
		    		 getResources().getIdentifier(cardName,
		                             "drawable", getPackageName());
		     
		     Bitmap bMap = BitmapFactory.decodeResource(getResources(), img_id);
		     
		     card.setImageBitmap(bMap);
		     
		     RelativeLayout.LayoutParams par = (RelativeLayout.LayoutParams) card.getLayoutParams();
		     par.topMargin = topMargin;
		     par.width = card_width;
		     par.height = card_height;
		     par.leftMargin = left;
		     
		     cards.add(card);
		     
		     return card;
	    }
		    
		    /**
		     * Shows the card back on an existing view without changing its id or map entry.
		     */
		    private void putImageDorsoToCard(ImageView card) {
		    	String cardName = "dorso";
			     int img_id =
			    		 getResources().getIdentifier(cardName,
			                             "drawable", getPackageName());
			     
			     Bitmap bMap = BitmapFactory.decodeResource(getResources(), img_id);
			     
			     card.setImageBitmap(bMap);
		    }
		    
		    
		    // swaps two random cards, then calls itself again until j reaches limit
		    private void startmatch(final int j, final int limit) {
		    	// A random permutation of the three indexes: cardA and cardB swap places and cardC
		    	// stays where it is.
		    	final ArrayList<Integer> ints = new ArrayList<Integer>();
		    	ints.add(0);
		    	ints.add(1);
		    	ints.add(2);
		    	Collections.shuffle(ints);
	    		
		    	final int index0 = ints.get(0);
		    	final int index1 = ints.get(1);
		    	final int index2 = ints.get(2);
		    	
		    	final ImageView cardA = cards.get(index0);
		    	final ImageView cardB = cards.get(index1);
		    	final ImageView cardC = cards.get(index2);
		    	
		    	String s = cardsMap.get(cardA.getId());
            	String s1 = cardsMap.get(cardB.getId());
            	String s2 = cardsMap.get(cardC.getId());
            	
	            RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) cardA.getLayoutParams();
	            RelativeLayout.LayoutParams parb = (RelativeLayout.LayoutParams) cardB.getLayoutParams();
	            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardC.getLayoutParams();
	            
	            // Example: A at left 25 and B at 330 gives movetoa = +305 and movetob = -305; the
	            // new margins are 330 and 25.
	            final int movetoa = parb.leftMargin - para.leftMargin;
	    		final int a_newpos = parb.leftMargin;
	    		
	    		final int movetob = para.leftMargin - parb.leftMargin;
	    		final int b_newpos = para.leftMargin;
	            
	    		// The swap duration shortens as level_forv grows with each win.
	    		double dur = 700 / level_forv;
	    			
		    	// The last step moves nothing and only waits one duration; after it the cards
		    	// accept taps and the 5-second bonus countdown starts.
		    	if (j >= limit) {
		    		
		    		final int i = 0;
		    		
		    		// i is 0, so this card also moves without scaling.
		    		AnimationSet aanim = getAnimationMove(0, (long) dur, (i != 0 ? true : false));
		    		AnimationSet banim = getAnimationMove(0, (long) dur, false);
		    		AnimationSet canim = getAnimationMove(0, (long) dur, false);
		    		
		    		cardA.startAnimation(aanim);	        	
		    		cardB.startAnimation(banim);
		    		cardC.startAnimation(canim);
		    		
		    		Log.v("3Carte", "Duration: " + dur);
		    		
		    		mHandler.postDelayed(new Runnable() {   
		    		       public void run() {
		    		       	choicetext.setVisibility(View.VISIBLE);
		    		       	cards.get(0).setOnClickListener(clickListener);
		    		       	cards.get(1).setOnClickListener(clickListener);
		    		       	cards.get(2).setOnClickListener(clickListener);
		    		       	
		    		       	bonustime.setVisibility(View.VISIBLE);
		    		       	bonustimelabel.setVisibility(View.VISIBLE);
		    		       	countdownBonusTime.start();
		    		       }   
		    		   }, (long)dur);
		    		
		    	} else {
		    		
		    		AnimationSet aanim = getAnimationMove(movetoa, (long) dur, true);
		    		AnimationSet banim = getAnimationMove(movetob, (long) dur, true);
		    		AnimationSet canim = getAnimationMove(0, (long) dur, false);
		    		
		    		// The two swapping cards are raised so they are drawn above the card that
		    		// stays still.
		    		bg.bringChildToFront(cardA);
		    		
		    		cardA.startAnimation(aanim);	        	
		    		
		    		bg.bringChildToFront(cardB);
		    		
		    		cardB.startAnimation(banim);
		    		cardC.startAnimation(canim);
		    		
		    		final int j_new = j + 1;
		    		// A TranslateAnimation does not move the view's layout, so once it ends the
		    		// new left margins are written, and the next swap reads positions from those
		    		// margins.
		    		mHandler.postDelayed(new Runnable() {   
		    		       public void run() {
		    		       	final ImageView c1 = cards.get(index0);
			            	final ImageView c2 = cards.get(index1);
			            	final ImageView c3 = cards.get(index2);
			            	
			            	RelativeLayout.LayoutParams npar1 = (RelativeLayout.LayoutParams) c1.getLayoutParams();
			        		RelativeLayout.LayoutParams npar2 = (RelativeLayout.LayoutParams) c2.getLayoutParams();
			        		RelativeLayout.LayoutParams npar3 = (RelativeLayout.LayoutParams) c3.getLayoutParams();
		    		       	
		    		       	
			            	String s1 = cardsMap.get(c1.getId());
			            	String s2 = cardsMap.get(c2.getId());
			            	String s3 = cardsMap.get(c3.getId());
		    		       	
			            	npar1.setMargins(a_newpos, npar1.topMargin, npar1.rightMargin, npar1.bottomMargin);
			            	npar2.setMargins(b_newpos, npar2.topMargin, npar2.rightMargin, npar2.bottomMargin);
					            // Sets the third card's margins to their current values, so it
					            // stays where it is.
					            npar3.setMargins(npar3.leftMargin, npar3.topMargin, npar3.rightMargin, npar3.bottomMargin);
					            
			            	c1.setLayoutParams(npar1);
					            c2.setLayoutParams(npar2);
					            c3.setLayoutParams(npar3);
			            	
					            startmatch(j_new, limit);
		    		       }      
		    		   }, (long)dur);
		    	}
		    }
		    
		    	    
		    /**
		     * Counts down 5 s in 10 ms ticks; bonus_per_time is the remaining time divided by 10,
		     * for example 200 when 2000 ms remain, and it becomes 0 when the time runs out.
		     */
		    CountDownTimer countdownBonusTime = new CountDownTimer(5000, 10) {

		     	public void onTick(long millisUntilFinished) {
		     		bonus_per_time = (int)(millisUntilFinished / 10);	
		     		bonustime.setText(""+bonus_per_time);
		        }

		        public void onFinish() {
		        	bonus_per_time = 0;
		        	bonustime.setText("0");
		        }
		    };

		    
		    /**
		     * Hides the round's overlays and the pause button, removes its listener, then clears
		     * the table and deals a new round.
		     */
		    public void doContinue() {
		    	
		    	bonustime.setVisibility(View.INVISIBLE);
		    	bonustimelabel.setVisibility(View.INVISIBLE);
		    	choicetext.setVisibility(View.INVISIBLE);
       			winlosetext.setVisibility(View.INVISIBLE);
       			nextleveltext.setVisibility(View.INVISIBLE);
       			play_pause.setImageResource(R.drawable.pause);
	        	play_pause.setOnClickListener(null);
	        	play_pause.setVisibility(View.INVISIBLE);
	        	
	    		
	    		continueGame();
		    }
		    
		    
		    /**
		     * Shows the lives as two digits for 1 to 4; any other value leaves the text unchanged.
		     */
		    protected void showLives() {
		    		if (lives_counter==1) {
		    			lives.setText("01");
		    		} else if (lives_counter==2) {
		    			lives.setText("02");
		    		} else if (lives_counter==3) {
		    			lives.setText("03");
		    		} else if (lives_counter==4) {
		    			lives.setText("04");
		    		}
		    }
		    
		    /**
		     * Builds one swap: a horizontal slide of moveto px over the full duration; with scale,
		     * the card grows for the first half and shrinks for the second, so it looks lifted
		     * while it moves.
		     */
		    private AnimationSet getAnimationMove(int moveto, long duration, boolean scale) {
		    	AnimationSet animSet = new AnimationSet(true);
		    	
		    	if (scale) {
			        	ScaleAnimation anim = new ScaleAnimation(
			    				1.0f, 1.1f,
			    				1.0f, 1.1f);
			    	anim.setDuration(duration / 2);
				        	
			    	animSet.addAnimation (anim);
				        	
			    	anim = new ScaleAnimation(
			    	    				1.0f, 0.9f, 
			    	    				1.0f, 0.9f);
			        	    	anim.setDuration(duration / 2);
			    	anim.setStartOffset(duration / 2);
				        	
			    	animSet.addAnimation(anim);
		    	}
		    	
		        TranslateAnimation anim = new TranslateAnimation(
		        		TranslateAnimation.ABSOLUTE, 0, 
		        		TranslateAnimation.ABSOLUTE, moveto,
		        		TranslateAnimation.ABSOLUTE, 0,
		        		TranslateAnimation.ABSOLUTE, 0
		        );
		        anim.setDuration(duration);
		        
		        animSet.addAnimation(anim);
		        
		        animSet.setRepeatCount(1);
		        
		        return animSet;
		    }
		    
		    /**
		     * Builds a slide from the given offset back to the card's own position, used when the
		     * cards are dealt.
		     */
		    private AnimationSet getAnimationForDorso(int xfrom, int yfrom, long duration) {
		    	AnimationSet animSet = new AnimationSet(true);
		    	
		    	
		        TranslateAnimation anim = new TranslateAnimation(
		        		TranslateAnimation.ABSOLUTE, xfrom, 
		        		TranslateAnimation.ABSOLUTE, 0,
		        		TranslateAnimation.ABSOLUTE, yfrom,
		        		TranslateAnimation.ABSOLUTE, 0
		        );
		        anim.setDuration(duration);
		        
		        animSet.addAnimation(anim);
		        
		        animSet.setRepeatCount(1);
		        
		        return animSet;
		    }
		    
		    
		    
			@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			boolean keyHandled = false;

			// The first press of Back, not a held repeat, asks for confirmation; Ok tells the game
			// manager to quit and closes the activity.
			if ((keyCode == KeyEvent.KEYCODE_BACK)
					&& (event.getRepeatCount() == 0)) {

				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setMessage(R.string.exiting_match).setCancelable(false).setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								MultiGameManager.getInstance().doQuitGame();
								
								finish();
							}
						}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
					}
				});
				AlertDialog alert = alt_bld.create();
				// Title for AlertDialog
				alert.setTitle("Exiting match");
				// Icon for AlertDialog
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();

				keyHandled = true;
			}

			// Keys other than Back go to the default handling.
			if (!keyHandled)
				return super.onKeyDown(keyCode, event);
			else
				return keyHandled;

		}
			
			// creates the views of the points TextSwitchers
	    	@Override
	    	public View makeView() {
	    			// Called by each points TextSwitcher, which builds its views through this
	    			// factory.
	    			TextView textView = new TextView(this);
	    			textView.setTextAppearance(this, R.style.CodeFontScopa);
	    			textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
	    			textView.setTextSize(18);
	    			return textView;
	    	}
	    	
	    	/**
	    	 * Dismisses the sync progress dialog if it exists and is showing; any error thrown
	    	 * while dismissing is printed and ignored.
	    	 */
	    	public void stopShowingSynch() {
	    		
	    		if (pbarDialog!= null) {
					try {
						if (pbarDialog.isShowing()) {
					 		pbarDialog.dismiss();
					 	}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} 
	    		
	    	}
	    	
	    	/**
	    	 * Shows a spinner dialog that cannot be cancelled and keeps it in pbarDialog so
	    	 * stopShowingSynch can dismiss it.
	    	 */
	    	public void showSynch() {
	    		
	    		pbarDialog = new ProgressDialog(this);
	            pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	            pbarDialog.setMessage("Synchronizing Match...");
	            pbarDialog.setCancelable(false);
	            pbarDialog.show();
	    		
	    	}
	    	
	    	/**
	    	 * Public entry point that closes this activity.
	    	 */
	    	public void doFinish() {
	    		finish();
	    	}
	    	

			@Override
			protected void onPause() {
				// Clearing active stops the pending ad refresh from requesting a new ad while the
				// activity is in the background.
				active=false;
				// Music is paused unless continueMusic asks for it to keep playing.
				if (isMusicEnabled && !continueMusic) {
					MusicManager.pause();
				}
				
				super.onPause();
				
			}

			@Override
			protected void onResume() {
				// Marks the activity as in the foreground and restarts the menu music when music
				// is enabled.
				active=true;
				
				if (isMusicEnabled) {
					MusicManager.start(TreCarte.this, MusicManager.MUSIC_MENU);
					continueMusic = false;
				}
				
				
				super.onResume();
				
			}
	
}
