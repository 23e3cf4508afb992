/*
 * Shows the score sheet after an online Scopa hand and coordinates the start of the next hand
 * between the two networked players. onCreate reads this hand's taken cards, scope counts and
 * running totals from the intent extras. computeNewPoints turns them into category points and new
 * totals, which are checked against GAME_POINT_LIMIT to decide whether the match is over. If it
 * is, showEndOfTheGame reports the result and leaderboard and menu buttons appear. Otherwise both
 * sides exchange ready messages through continueListener and handleIncomingMessage, and
 * continueGame relaunches ScopaOnline once both ready flags are set, with the server also shipping
 * the next shuffled deck to the client.
 */
package com.dordavo.games.free.scopa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;
import com.dordavo.common.networking.games.NetObject;
import com.dordavo.common.networking.games.NetworkingUtilities;
import com.zenvovex.api.operations.SKAuthentication;
import com.zenvovex.api.operations.SKUI;

import java.util.ArrayList;
import java.util.Collections;

public class PunteggioOnline extends DordavoActivity {

	public static String TAG = "Scopa-PunteggioOnline";
	
	
	public long elapsedTime;
	public RelativeLayout bg;
	
	boolean youwin = false;
	boolean gameended = false;
	boolean draw = false;
	
	/**
	 * Category points for the hand, each 0 or 1, set by computeNewPoints: the side with strictly
	 * more cards, denari or primiera gets 1, and a tie gives 0 to both; settebello goes to
	 * whichever list holds the 7 of denari.
	 */
	int carte_player;
	int carte_and;
	int denara_player;
	int denara_and;
	int primiera_player;
	int primiera_and;
	int settebello_player;
	int settebello_and;
	
	/**
	 * Dealer for the next hand, the opposite of the DEALER extra received (1 becomes 0, any other
	 * value becomes 1); it also decides who sees the continue button first and which side sends
	 * the final ok.
	 */
	public int next_dealer;
			
	/**
	 * Totals carried in from earlier hands; hand_point_* hold this hand's points and total_* their
	 * sum, which continueGame passes on as the next hand's current points.
	 */
	public int current_player_points;
	public int current_and_points;
	public int hand_point_player;
	public int hand_point_and;
	public int total_user_points;
	public int total_and_points;
	public int GAME_POINT_LIMIT;
	public String TIPOLOGIA_CARTE;
	public String TAVOLO;
	public String NOME_PLAYER;
	public String NOME_ANDROID;
	public String TIME;
	public int PUNTI_SCOPE_PLAYER;
	public int PUNTI_SCOPE_ANDROID;
	public int GAME_TYPE;
	public boolean IS_SERVER;
	public boolean IS_CLIENT;
	public boolean RESUMED;
	public boolean NAPOLI;
	public ArrayList<Carta> cardsTakenByAnd;
	public ArrayList<Carta> cardsTakenByPlayer;	
	
	/**
	 * Napoli points, 0 unless NAPOLI is on and a run of at least three denari starting from the
	 * ace was taken.
	 */
	int napoli_player;
	int napoli_and;
	
	/**
	 * Handshake flags: the opponent's is set by an incoming ready message and the local one by
	 * releasing the continue button; the next hand starts only once both are true.
	 */
	boolean and_ready_to_continue;
	boolean player_ready_to_continue;
	TextView wait_text_view;
	ImageButton keep_on;

	boolean isEffectsEnabled;
	boolean isMusicEnabled;
	/**
	 * When true, onPause leaves the music running.
	 */
	boolean continueMusic;
	/**
	 * Reference to this activity, used inside listeners and network callbacks that need the outer
	 * instance.
	 */
	public PunteggioOnline ms = this;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
	     super.onCreate(savedInstanceState);
	     
	     requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	     
		PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Music and effects flags are read only when the general sound switch is on; otherwise
		// both keep their default false.
		boolean soundEnabled = sharedPref.getBoolean("enable_game_sound_key", false);
		if(soundEnabled) {
			isMusicEnabled = sharedPref.getBoolean("enable_game_sound_music_key", false);
			isEffectsEnabled = sharedPref.getBoolean("enable_game_sound_effects_key", false);
		}
		
		if(isMusicEnabled) MusicManager.start(this, MusicManager.MUSIC_PUNTEGGIO);
		
		// Registers this activity with MultiGameManager as its menu context.
		MultiGameManager.getInstance().setMenuContext(ms);
		
		
		// Without extras every scoring field keeps its default and both card lists stay null, so
		// computeNewPoints skips both card passes and the hand scores zero.
		Bundle b = this.getIntent().getExtras();
		
		if(b != null) {
			int currentDealer = b.getInt("DEALER");
			if (currentDealer == 1) {
				next_dealer = 0;
			} else {
				next_dealer = 1;
			}
			Log.v(TAG, "************** next_dealer: " + next_dealer);
			TIME = b.getString("TIME");
			PUNTI_SCOPE_PLAYER = b.getInt("PUNTI_SCOPE_PLAYER");
			PUNTI_SCOPE_ANDROID = b.getInt("PUNTI_SCOPE_ANDROID");
			GAME_TYPE = b.getInt("GAME_TYPE");
			// Each side flag is read in its own try block, so an exception there leaves that flag
			// false without skipping the extras read after it.
			try {
				IS_SERVER = b.getBoolean("IS_SERVER");
			} catch (Exception e) {
			}
			try {
				IS_CLIENT = b.getBoolean("IS_CLIENT");
			} catch (Exception e) {
			}
			elapsedTime = b.getLong("E_TIME");
			current_player_points = b.getInt("current_player_points");
			current_and_points = b.getInt("current_and_points");
			GAME_POINT_LIMIT = b.getInt("GAME_POINT_LIMIT");
			TIPOLOGIA_CARTE = b.getString("TIPOLOGIA_CARTE");
			TAVOLO = b.getString("TAVOLO");
			RESUMED = b.getBoolean("RESUMED");
			NAPOLI = b.getBoolean("NAPOLI");
			NOME_ANDROID = b.getString("OPPONENT_NAME");
			
			// Unchecked casts of the serialized lists of cards each side took during the hand;
			// computeNewPoints depends on them.
			cardsTakenByAnd = (ArrayList<Carta>)b.getSerializable("cardsTakenByAnd");
			cardsTakenByPlayer = (ArrayList<Carta>)b.getSerializable("cardsTakenByPlayer");
		}
		
		// The local name comes from preferences rather than the extras and falls back to an empty
		// string.
		String pName = sharedPref.getString("editNameTextPref", "");
		Log.v(TAG, "************** playerName: " + pName);

		NOME_PLAYER = pName;

		
		//all computation required to get total points
		computeNewPoints();	
		
		DisplayMetrics	metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int checkHeight = metrics.heightPixels;
		// The SDK string is parsed as an integer; from DONUT on, GameUtilityBackwords picks the
		// layout from the screen height, and older versions use the base layout.
		int versionBuild = Integer.parseInt(Build.VERSION.SDK);
		if(versionBuild >= Build.VERSION_CODES.DONUT) {
			int layout = GameUtilityBackwords.getStandardLayout(this.getResources(), checkHeight, R.layout.multiplayer_punteggio);
			setContentView(layout);
		} else {
			setContentView(R.layout.multiplayer_punteggio);
		}
		
		

		wait_text_view = (TextView)findViewById(R.id.wait_text_view);
		keep_on = (ImageButton)findViewById(R.id.keep_on);
		
		
	    // Example with limit 11: totals 12 to 9 set youwin and gameended, while 11 to 11 sets only
	    // draw, leaving gameended false so the sheet shows the normal continue and exit buttons.
	    // If neither total reaches the limit, none of the three flags changes.
	    if (total_user_points >= GAME_POINT_LIMIT) {
	    	if (total_user_points > total_and_points) {
	    		youwin = true;
	    		gameended = true;
	    	} else if (total_and_points > total_user_points) {
	    		youwin = false;
	    		gameended = true;		    		
	    	} else {
	    		draw = true;
	    	}
	    } else if (total_and_points >= GAME_POINT_LIMIT) {
	    	if (total_and_points > total_user_points) {
	    		youwin = false;
	    		gameended = true;		    		
	    	} else if (total_user_points > total_and_points) {
		    	youwin = true;
		    	gameended = true;
	    	} else {
	    		draw = true;
	    	}		    	
	    } 
		
	    bg = (RelativeLayout)findViewById(R.id.bg_punteggio);
	    
		
		/**
		 * TYPE OF MATCH
		 */
		final TextView type_of_match = (TextView)findViewById(R.id.type_of_match);
		String type_of_match_text = "";
		// A limit other than the listed values leaves the match label empty.
		if(GAME_POINT_LIMIT == 11) {
			type_of_match_text = this.getString(R.string.match_11);
		} else if(GAME_POINT_LIMIT == 21) {
			type_of_match_text = this.getString(R.string.match_21);
		} else if(GAME_POINT_LIMIT == 31) {
			type_of_match_text = this.getString(R.string.match_31);
		} else if(GAME_POINT_LIMIT == 41) {
			type_of_match_text = this.getString(R.string.match_41);
		} else if(GAME_POINT_LIMIT == 5) {
			type_of_match_text = this.getString(R.string.match_5);
		}
		type_of_match.setText(type_of_match_text);
		/**
		 * AND LABEL
		 */
		final TextView and_name = (TextView)findViewById(R.id.and_label);
		and_name.setText(NOME_ANDROID);
		/**
		 * TIME
		 */
		final TextView time_tv = (TextView)findViewById(R.id.time);
		time_tv.setText(TIME);
		
		/**
		 * PLAYER LABEL
		 */
		final TextView player_name_tv = (TextView)findViewById(R.id.user_label);
		player_name_tv.setText(NOME_PLAYER);
		
		
		
		/**
		 * SCORES
		 */
		final TextView current_user_points_tv = (TextView)findViewById(R.id.current_user_points);
		current_user_points_tv.setText(""+current_player_points);
		final TextView current_and_points_tv = (TextView)findViewById(R.id.current_and_points);
		current_and_points_tv.setText(""+current_and_points);
		
		
		 /**
		* USER CARDS
		*/   
		 final TextView user_cards = (TextView)findViewById(R.id.user_cards);
		 user_cards.setText("" + carte_player);
		    
		 final TextView and_cards = (TextView)findViewById(R.id.and_cards);
		 and_cards.setText("" + carte_and);
		    
		 final TextView user_denara = (TextView)findViewById(R.id.user_denara);
		 user_denara.setText("" + denara_player);
		    
		 final TextView and_denara = (TextView)findViewById(R.id.and_denara);
		 and_denara.setText("" + denara_and);
		    
		 final TextView user_scope = (TextView)findViewById(R.id.user_scope);
		 user_scope.setText("" + PUNTI_SCOPE_PLAYER);
		    		        
		 final TextView and_scope = (TextView)findViewById(R.id.and_scope);
		 and_scope.setText("" + PUNTI_SCOPE_ANDROID);
		    
		 final TextView user_settebello = (TextView)findViewById(R.id.user_settebello);
		 user_settebello.setText("" + settebello_player);
		    
		 final TextView and_settebello = (TextView)findViewById(R.id.and_settebello);
		 and_settebello.setText("" + settebello_and);
		    		    
		 final TextView user_premiera = (TextView)findViewById(R.id.user_premiera);
		 user_premiera.setText("" + primiera_player);
		    
		 final TextView and_premiera = (TextView)findViewById(R.id.and_premiera);
		 and_premiera.setText("" + primiera_and);
		    
		 // The Napoli rows are made visible and filled only when the mode is on.
		 if (NAPOLI) {		    	
		    	final TextView user_napoli_label = (TextView)findViewById(R.id.user_napoli_label);
		    	user_napoli_label.setVisibility(TextView.VISIBLE);
			    final TextView user_napoli = (TextView)findViewById(R.id.user_napoli);
			    user_napoli.setVisibility(TextView.VISIBLE);
			    user_napoli.setText("" + napoli_player);
			    
			    final TextView and_napoli_label = (TextView)findViewById(R.id.and_napoli_label);
			    and_napoli_label.setVisibility(TextView.VISIBLE);
			    final TextView and_napoli = (TextView)findViewById(R.id.and_napoli);
			    and_napoli.setVisibility(TextView.VISIBLE);
			    and_napoli.setText("" + napoli_and);				    			    
		    }

		    
		    final TextView user_points = (TextView)findViewById(R.id.user_points);
		    user_points.setText("" + hand_point_player);
		    
		    final TextView and_points = (TextView)findViewById(R.id.and_points);
		    and_points.setText("" + hand_point_and);
		    
		    final TextView total_points_player = (TextView)findViewById(R.id.total_points_player);
		    total_points_player.setText("" + total_user_points);
		    
		    final TextView total_points_and = (TextView)findViewById(R.id.total_points_and);
		    total_points_and.setText("" + total_and_points);
		    
		    /**
		    * END OF THE GAME BUTTON
		    */
		    if (gameended) {
		    	// In an ended match the keep_on button becomes the leaderboard button and the exit
		    	// button becomes a menu button; each swaps to its pressed image on ACTION_DOWN and
		    	// runs its action on ACTION_UP.
		    	final ImageButton lead = (ImageButton)findViewById(R.id.keep_on);
		    	lead.setImageBitmap(null);
		        Bitmap bg_lead = Utility.getBitmapFromAsset("leader_big.jpg", getAssets());
		        if(bg_lead != null) lead.setImageBitmap(bg_lead);
		        
		    	lead.setOnTouchListener(new OnTouchListener() {
		    		public boolean onTouch(View v, MotionEvent event) {
		            	if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
		            		lead.setImageBitmap(null);
		                	Bitmap bg_lead = Utility.getBitmapFromAsset("leader_big_1.jpg", getAssets());
		                	if(bg_lead != null) lead.setImageBitmap(bg_lead);
		            		
		            		if (isEffectsEnabled) {
		            			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLICK_BUTTON);
		            		}
		            		return true;
		            	} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
		            		lead.setImageBitmap(null);
		                	Bitmap bg_lead = Utility.getBitmapFromAsset("leader_big.jpg", getAssets());
		                	if(bg_lead != null) lead.setImageBitmap(bg_lead);
		                	if (isMusicEnabled) {
		            			MusicManager.pause();
		            		}
		                	
		                	Display display = getWindowManager().getDefaultDisplay(); 
		                	int screen_width = display.getWidth();
		                	int screen_height = display.getHeight();
		                	
		                	String user_agent = null;
		                	String imei = null;
		                	Log.always(TAG, "BEFORE LOGGIN IN");
		                	
		                	// On release, a new SKAuthentication is built with the current screen
		                	// size, logged in, and handed to MultiGameManager; the user agent and
		                	// imei arguments are passed as null.
		                	SKAuthentication auth = new SKAuthentication(ms, new MultiListener(), "YOUR_ZENVOVEX_APP_KEY", "YOUR_ZENVOVEX_APP_SECRET", 
		                				"500" + SCOPA_VERSION, 0, screen_width, screen_height, user_agent, imei);
		                	auth.login();
		                	MultiGameManager.getInstance().setAuth(auth);
		                	return true;
		            	}
		            	return false;
		            }
		    	});
		    	
		    	final ImageButton menu = (ImageButton)findViewById(R.id.exit);
		    	menu.setImageBitmap(null);
		        Bitmap bg_menu = Utility.getBitmapFromAsset("menu.jpg", getAssets());
		        if(bg_menu != null) menu.setImageBitmap(bg_menu);
		    	
		        menu.setOnTouchListener(new OnTouchListener() {
		    		public boolean onTouch(View v, MotionEvent event) {
		            	if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
		            		menu.setImageBitmap(null);
		                	Bitmap bg_menu = Utility.getBitmapFromAsset("menu_1.jpg", getAssets());
		                	if(bg_menu != null) menu.setImageBitmap(bg_menu);
		            		
		            		if (isEffectsEnabled) {
		            			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLICK_BUTTON);
		            		}
		            		return true;
		            	} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
		            		menu.setImageBitmap(null);
		                	Bitmap bg_menu = Utility.getBitmapFromAsset("menu.jpg", getAssets());
		                	if(bg_menu != null) menu.setImageBitmap(bg_menu);
		                	if (isMusicEnabled) {
		            			MusicManager.pause();
		            		}
		            		// The menu button just closes this activity.
		            		finish();
		            		return true;
		            	}
		            	return false;
		            }
		    	});
		    	
		    	
		    	// Shows the result image and claims the win or loss through MultiGameManager.
		    	showEndOfTheGame();
		    } else {
		    	// With next_dealer 0 the local player waits, and the continue button appears only
		    	// when handleIncomingMessage receives the opponent's ready message; with
		    	// next_dealer 1 the button is shown at once.
		    	if(next_dealer == 0) {
		    		wait_text_view.setVisibility(TextView.VISIBLE);
		    		keep_on.setVisibility(TextView.INVISIBLE);
		    		keep_on.setOnTouchListener(null);
		    	} else {
		    		wait_text_view.setVisibility(TextView.INVISIBLE);
		    		keep_on.setVisibility(TextView.VISIBLE);
		    		keep_on.setImageBitmap(null);
		            Bitmap bg_keep_on = Utility.getBitmapFromAsset("keep_on.jpg", getAssets());
		            if(bg_keep_on != null) keep_on.setImageBitmap(bg_keep_on);
		            
		    		keep_on.setOnTouchListener(continueListener);
		    	}
		    	
		    	

		    	// During a running match the exit button uses the exit images, and its listener
		    	// swaps between them on press and release.
		    	final ImageButton save_and_exit = (ImageButton)findViewById(R.id.exit);
		    	save_and_exit.setImageBitmap(null);
		        Bitmap bg_save_and_exit = Utility.getBitmapFromAsset("exit.jpg", getAssets());
		        if(bg_save_and_exit != null) save_and_exit.setImageBitmap(bg_save_and_exit);
		    	
		    	save_and_exit.setOnTouchListener(new OnTouchListener() {
		    		public boolean onTouch(View v, MotionEvent event) {
		            	if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
		            		save_and_exit.setImageBitmap(null);
		                	Bitmap bg_save_and_exit = Utility.getBitmapFromAsset("exit_1.jpg", getAssets());
		                	if(bg_save_and_exit != null) save_and_exit.setImageBitmap(bg_save_and_exit);
		            		
		            		if (isEffectsEnabled) {
		            			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLICK_BUTTON);
		            		}
		            		return true;
		            	} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
		            		save_and_exit.setImageBitmap(null);
		                	Bitmap bg_save_and_exit = Utility.getBitmapFromAsset("exit.jpg", getAssets());
		                	if(bg_save_and_exit != null) save_and_exit.setImageBitmap(bg_save_and_exit);
		                	return true;
		            	}
		            	return false;
		            }
		    	});
		    	
		    	
		    }

	}
	
	
	/**
	 * Clearing continueMusic lets onPause pause the music while the SKUI hall-of-fame screen
	 * covers this activity.
	 */
	public void openZenvovexPage() {
		continueMusic = false;
		SKUI ui = new SKUI(ms, new MultiListener());
		ui.showScreen(SKUI.TURN_BASED_HALL_OF_FAME);
	}
	
	
	/**
	 * CENTRO DI SMISTAMENTO DI TUTTE LE MOSSE RICEVUTE
	 */
	public void handleIncomingMessage(final NetObject netObj) {
		Log.always("CLIENT_WAITING------->", "START handleNetworkingGame");
		Log.always(TAG, "netObj.isReadyToContinue(): " + netObj.isReadyToContinue());

		// A ready message marks the opponent as ready. On the client it also carries the next deck
		// as colon-separated card strings parsed into ScopaOnline.carte. An exception keeps only
		// the cards read before it, and a null string gives an empty list, since the split throws
		// and the catch absorbs it.
		if (netObj.isReadyToContinue()) {
			and_ready_to_continue = true;
			Log.always(TAG, "IS_CLIENT: " + IS_CLIENT);
			if(IS_CLIENT) {
				String carte = netObj.getCardsToString();
				ArrayList<Carta> nuoveCarte = new ArrayList<Carta>();
				try {
					String[] newCs = carte.split(":");
					for (String string : newCs) {
						Carta carta = Carta.getCardByString(string);
						nuoveCarte.add(carta);
						Log.always(TAG, "adding card: " + carta.getCarta() + " ... (" + string + ")");
					}
				} catch (Exception e) {
				}
				ScopaOnline.carte = nuoveCarte;
				Log.always(TAG, "carte: " + carte);
			}
			// If the local player has already released continue, the hand starts now, with the
			// next_dealer 1 side first sending an ok through MultiGameManager; otherwise the
			// continue button is shown so the local player can answer.
			if (and_ready_to_continue &&  player_ready_to_continue) {
				if (next_dealer == 1) {
					MultiGameManager.getInstance().doSendOkToContinue();
				}
				Log.always(TAG, "ABOUT TO CONTINUE GAME");
				continueGame();
			} else {
				wait_text_view.setVisibility(TextView.INVISIBLE);
				keep_on.setVisibility(TextView.VISIBLE);
				keep_on.setImageBitmap(null);
		        Bitmap bg_keep_on = Utility.getBitmapFromAsset("keep_on.jpg", getAssets());
		        if(bg_keep_on != null) keep_on.setImageBitmap(bg_keep_on);
		        
				keep_on.setOnTouchListener(continueListener);
			}			
			
		} else if (netObj.isExitingMatch()) {
    		// An exit message shows a non-cancelable dialog whose Ok closes the sheet and quits
    		// the game through MultiGameManager.
    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage(R.string.someone_exiting_match)
            .setCancelable(false)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	if (isMusicEnabled) {
                		MusicManager.pause();
                	}
                	PunteggioOnline.this.finish();
                	MultiGameManager.getInstance().doQuitGame();
                }
            });
	        AlertDialog alert = alt_bld.create();
	        alert.setTitle("Exiting match");
	        alert.setIcon(android.R.drawable.ic_dialog_alert);
	        alert.show();
        }
		Log.always("CLIENT_WAITING------->", "END handleNetworkingGame");
	}
	
	/**
	 * invia informazioni all'avversario
	 * @param nObj
	 */
	public void sendNetworkingInfo(NetObject nObj) {
		// Serializes the object to a string with NetworkingUtilities and sends it as a move; the
		// ready message from continueListener goes out this way.
		String netString = NetworkingUtilities.serializeObjectIntoString(nObj);
		MultiGameManager.getInstance().sendMove(netString);
	}
	

	/**
	 * DEALER carries next_dealer, which the next score sheet flips again, and the current points
	 * are this sheet's new totals, so the running score accumulates across hands. Finishing
	 * afterwards keeps this sheet off the back stack.
	 */
	public void continueGame() {
		
		Bundle b = new Bundle();
		b.putInt("DEALER", next_dealer);
		b.putString("TIME", TIME);
		b.putInt("current_player_points", total_user_points);
		b.putInt("current_and_points", total_and_points);
		b.putLong("E_TIME", elapsedTime);
		b.putBoolean("continue", true);
		b.putInt("GAME_POINT_LIMIT", GAME_POINT_LIMIT);
		b.putString("TIPOLOGIA_CARTE", TIPOLOGIA_CARTE);
		b.putString("TAVOLO", TAVOLO);
		b.putBoolean("RESUMED", RESUMED);
		b.putBoolean("NAPOLI", NAPOLI);
		b.putString("OPPONENT_NAME", NOME_ANDROID);
		
		b.putInt("GAME_TYPE", GAME_TYPE);
		b.putBoolean("IS_SERVER", IS_SERVER);
		b.putBoolean("IS_CLIENT", IS_CLIENT);
		
		Intent intent = new Intent(this, ScopaOnline.class);
		intent.putExtras(b);
		if(isMusicEnabled) MusicManager.pause();
		startActivity(intent);
		this.finish();
		
	}
	
	
    /**
     * Continue button listener, attached in onCreate or by handleIncomingMessage.
     */
    OnTouchListener continueListener = new OnTouchListener() {
    	public boolean onTouch(View v, MotionEvent event) {
        	if(event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
        		keep_on.setImageBitmap(null);
            	Bitmap bg_keep_on = Utility.getBitmapFromAsset("keep_on_1.jpg", getAssets());
            	if(bg_keep_on != null) keep_on.setImageBitmap(bg_keep_on);
        		
        		if (isEffectsEnabled) {
        			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLICK_BUTTON);
        		}
        		return true;
        	} else if(event.getAction() == android.view.MotionEvent.ACTION_UP) {
        		// The listener is removed first so a second release cannot send another ready
        		// message.
        		keep_on.setOnTouchListener(null);
        		
        		wait_text_view.setVisibility(TextView.VISIBLE);
        		keep_on.setVisibility(TextView.INVISIBLE);
        		
	        	player_ready_to_continue = true;
	        	
        		if (isEffectsEnabled) {
        			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLICK_BUTTON);
        		}
        		/**
        		 * invio messaggio all'avversario
        		 */
        		NetObject netObj = new NetObject();
        		netObj.setReadyToContinue(true);
        		
        		
        		// Only the server builds the next deck. It joins each card's getCarta() string
        		// with ':' and puts no separator before the first, so three cards give "x:y:z". It
        		// stores the same list locally, and the client parses the string into
        		// ScopaOnline.carte, so both sides start from one deck.
        		if (IS_SERVER) {
        			/**
        			 * mischiare e ridistribuire carte
        			 */
        			ArrayList<Carta> carte = getNewCards();
        			StringBuffer cards = new StringBuffer();
        			int counter = 0;
        			for (Carta carta : carte) {
        				if (counter > 0) {
        					cards.append(":");
        				}
        				cards.append(carta.getCarta());
        				counter = counter + 1;
        			}
        			
        			netObj.setCardsToString(cards.toString());
        			ScopaOnline.carte = carte;
        		}
        		sendNetworkingInfo(netObj);
    			
        		/**
        		 * Se l'android aveva già caricato prima di me
        		 */
        		if (and_ready_to_continue && player_ready_to_continue && next_dealer == 1) {
        			continueGame();
        		}
        		
        		return true;
        	}
        	return false;
        }
	};
	/**
	 * Builds a 40-card deck, with numbers 1 to 10 in each of the four suits, and shuffles it
	 * twice.
	 */
	protected ArrayList<Carta> getNewCards() {
		ArrayList<Carta> carte = new ArrayList<Carta>();
		
		for (int i = 1; i <= 10; i++) {
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.BASTONI);
			carte.add(carta);
		}
		for (int i = 1; i <= 10; i++) {
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.COPPE);
			carte.add(carta);
		}
		for (int i = 1; i <= 10; i++) {
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.DENARA);
			carte.add(carta);
		}
		for (int i = 1; i <= 10; i++) {
			Carta carta = new Carta();
			carta.setNumero(i);
			carta.setSeme(Carta.SPADE);
			carte.add(carta);
		}
		
		
		Collections.shuffle(carte);
		Collections.shuffle(carte);
		
		// Reshuffles until fewer than three of the cards at indexes 6 to 9 have number 10; for
		// example, tens at 6, 8 and 9 count 3 and trigger another double shuffle, while two tens
		// pass.
		while (true) {
			
			Log.always(TAG, "EVALUATING CARDS...");
			int re = 0;
			if ( carte.get(6) != null && carte.get(6).getNumero() == 10) {
				re += 1;
			}
			if ( carte.get(7) != null && carte.get(7).getNumero() == 10) {
				re += 1;
			}
			if ( carte.get(8) != null && carte.get(8).getNumero() == 10) {
				re += 1;
			}
			if ( carte.get(9) != null && carte.get(9).getNumero() == 10) {
				re += 1;
			}		
			Log.always(TAG, "EVALUATING CARDS...re: " + re);		
			if (re < 3) {
				Log.always(TAG, "EVALUATING CARDS...re break " + re);
				break;
			} else {
				Log.always(TAG, "EVALUATING FAKE ...shuffling");
				Collections.shuffle(carte);
				Collections.shuffle(carte);
			}		
		}
		
		return carte;
	}
	/**
	 * Reached when the match has ended and from onActivityResult; youwin false is shown and
	 * claimed as a loss. The score music is restarted if enabled.
	 */
	private void showEndOfTheGame() {
    	ImageView win_loose = (ImageView)findViewById(R.id.win_loose);
    	if(youwin) {
    		win_loose.setImageBitmap(null);
            Bitmap bg_win_loose = Utility.getBitmapFromAsset("you_win.png", getAssets());
            if(bg_win_loose != null) win_loose.setImageBitmap(bg_win_loose);
            
    		if (isEffectsEnabled) {
    			SoundManager.playSound(PunteggioOnline.this, SoundManager.CLAPS_WINNING_GAME);
    		}
    		MultiGameManager.getInstance().doClaimWin();
    	} else {
    		win_loose.setImageBitmap(null);
            Bitmap bg_win_loose = Utility.getBitmapFromAsset("you_loose.png", getAssets());
            if(bg_win_loose != null) win_loose.setImageBitmap(bg_win_loose);
            
    		MultiGameManager.getInstance().doClaimLose();
    	}
    	
    	if(isMusicEnabled) MusicManager.start(this, MusicManager.MUSIC_PUNTEGGIO);
    	
    	// The image slides up from an offset of screen height times scaledDensity to its place
    	// with a bounce over 1500 ms; for example, 800 px at density 1.5 starts 1200 px below.
    	DisplayMetrics metrics = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int height = metrics.heightPixels;
	    float fH = (float) height;
	    float m = metrics.scaledDensity;
	    fH = fH*m;
	    Log.v(TAG, "fH: " + fH);
	    Animation aDx = new TranslateAnimation(0, 0, fH, 0);
	    aDx.setInterpolator(AnimationUtils.loadInterpolator(this, android.R.anim.bounce_interpolator));
	    aDx.setDuration(1500);
	    win_loose.setVisibility(ImageView.VISIBLE);
	    win_loose.startAnimation(aDx);
	}
	
	private void computeNewPoints() {
		
	    // The suit lists are rebuilt for each side, so each side's primiera uses only its own
	    // cards.
	    ArrayList<Carta> denara = null;
	    ArrayList<Carta> spade = null;
	    ArrayList<Carta> bastoni = null;
	    ArrayList<Carta> coppe = null;

		int denara_counter_pl = 0;
		int denara_counter_and = 0;
		
		int primiera_points_player = 0;
		int primiera_points_and = 0;
		ArrayList<Integer> denaraPlayer = new ArrayList<Integer>();
		ArrayList<Integer> denaraAnd = new ArrayList<Integer>();
		
		if(cardsTakenByPlayer != null) {			
			denara = new ArrayList<Carta>();
		    spade = new ArrayList<Carta>();
		    bastoni = new ArrayList<Carta>();
		    coppe = new ArrayList<Carta>();
		    
			// Null entries are skipped. A denari card counts toward denari, joins the Napoli list
			// when the mode is on, and gives the settebello when its number is 7.
			for (Carta carta : cardsTakenByPlayer) {
				if(carta == null)continue;
				if (carta.getSeme() == Carta.DENARA) {
					denara_counter_pl = denara_counter_pl + 1;
					denara.add(carta);
					if(NAPOLI) {
						denaraPlayer.add(carta.getNumero());
					}
					if (carta.getNumero() == 7) {
						settebello_player = 1;
						settebello_and = 0;
					}
				} else if (carta.getSeme() == Carta.SPADE) {
					spade.add(carta);
				} else if (carta.getSeme() == Carta.BASTONI) {
					bastoni.add(carta);
				} else if (carta.getSeme() == Carta.COPPE) {
					coppe.add(carta);
				}				
			}
			int d = getBestValueForPrimiera(denara);
			int s = getBestValueForPrimiera(spade);
			int b = getBestValueForPrimiera(bastoni);
			int c = getBestValueForPrimiera(coppe);
			primiera_points_player = d + s + b + c;
		}
		
		if(cardsTakenByAnd != null) {
			denara = new ArrayList<Carta>();
		    spade = new ArrayList<Carta>();
		    bastoni = new ArrayList<Carta>();
		    coppe = new ArrayList<Carta>();
			for (Carta carta : cardsTakenByAnd) {
				if(carta == null)continue;
				if (carta.getSeme() == Carta.DENARA) {
					denara_counter_and = denara_counter_and + 1;
					denara.add(carta);
					if(NAPOLI) {
						denaraAnd.add(carta.getNumero());
					}
					// The opponent's pass runs second, so a 7 of denari in its list overrides the
					// player's settebello.
					if (carta.getNumero() == 7) {
						settebello_player = 0;
						settebello_and = 1;
					}
				} else if (carta.getSeme() == Carta.SPADE) {
					spade.add(carta);
				} else if (carta.getSeme() == Carta.BASTONI) {
					bastoni.add(carta);
				} else if (carta.getSeme() == Carta.COPPE) {
					coppe.add(carta);
				}
			}
			
			int d = getBestValueForPrimiera(denara);
			int s = getBestValueForPrimiera(spade);
			int b = getBestValueForPrimiera(bastoni);
			int c = getBestValueForPrimiera(coppe);
			primiera_points_and = d + s + b + c;
		}
		
		// The cards point needs both lists; if either is null, both carte fields stay 0.
		if(cardsTakenByAnd != null && cardsTakenByPlayer != null) {
			if (cardsTakenByPlayer.size() > cardsTakenByAnd.size()) {
				carte_player = 1;
				carte_and = 0;
			} else if (cardsTakenByAnd.size() > cardsTakenByPlayer.size()) {
				carte_player = 0;
				carte_and = 1;
			} else {
				carte_player = 0;
				carte_and = 0;
			}
		}
		
        // Primiera compares the sums of the best per-suit values; a suit with no cards adds 0.
        if (primiera_points_player > primiera_points_and) {
        	primiera_player = 1;
        	primiera_and = 0;
        } else if (primiera_points_and > primiera_points_player) {
        	primiera_player = 0;
        	primiera_and = 1;
        } else {
        	primiera_player = 0;
        	primiera_and = 0;
        }
		
		if (denara_counter_pl > denara_counter_and) {
			denara_player = 1;
			denara_and = 0;
		} else if (denara_counter_and > denara_counter_pl) {
			denara_player = 0;
			denara_and = 1;
		} else {
			denara_player = 0;
			denara_and = 0;
		}
		
		napoli_player = napoliCounter(denaraPlayer, NAPOLI);
		napoli_and = napoliCounter(denaraAnd, NAPOLI);
		
		Log.always(TAG, "napoli_player: " + napoli_player);
		Log.always(TAG, "denara_player: " + denara_player);
		Log.always(TAG, "primiera_player: " + primiera_player);
		Log.always(TAG, "carte_player: " + carte_player);
		Log.always(TAG, "settebello_player: " + settebello_player);
		Log.always(TAG, "PUNTI_SCOPE_PLAYER: " + PUNTI_SCOPE_PLAYER);
		
		// Example: napoli 0, denari 1, primiera 1, carte 0, settebello 1 and two scope give 5 hand
		// points; with 6 carried in, the new total is 11.
		hand_point_player = napoli_player + denara_player + primiera_player + carte_player + settebello_player + PUNTI_SCOPE_PLAYER;
		
		Log.always(TAG, "napoli_and: " + napoli_and);
		Log.always(TAG, "denara_and: " + denara_and);
		Log.always(TAG, "primiera_and: " + primiera_and);
		Log.always(TAG, "carte_and: " + carte_and);
		Log.always(TAG, "settebello_and: " + settebello_and);
		Log.always(TAG, "PUNTI_SCOPE_ANDROID: " + PUNTI_SCOPE_ANDROID);
		hand_point_and = napoli_and + denara_and + primiera_and + carte_and + settebello_and + PUNTI_SCOPE_ANDROID;
		
		Log.always(TAG, "current_player_points: " + current_player_points);
		Log.always(TAG, "hand_point_player: " + hand_point_player);
		total_user_points = current_player_points + hand_point_player;
		
		Log.always(TAG, "current_and_points: " + current_and_points);
		Log.always(TAG, "hand_point_and: " + hand_point_and);
		    
		total_and_points = current_and_points + hand_point_and;
				
	}
	
	
	/**
	 * Returns the length of the run 1, 2, 3, … at the start of the sorted denari numbers, or 0
	 * when that run is shorter than three, the list holds fewer than three cards, or napoli is
	 * off. For example, [5, 1, 3, 2] sorts to [1, 2, 3, 5] and gives 3, [1, 2, 4] gives 0, and the
	 * duplicate in [1, 1, 2, 3] stops the run at 1. The sort reorders the caller's list.
	 */
	private int napoliCounter(ArrayList<Integer> denara, boolean napoli) {
		int retVal = 0;
		
		if (!napoli) {
			return retVal;
		} else {
			if (denara == null || denara.size() < 3) {
				return retVal;
			} else {
				/**
				 * bisogna contare quanti in sequenza 1 2 3 4 5 (asso, 2, 3, 4, 5)
				 */
				Collections.sort(denara);
				int check = 1;
				int counter = 0;
				for (Integer den : denara) {
					if (den != check) {
						break;
					} else {
						counter = counter + 1;
						check = check + 1;
						continue;
					}
				}
				if (counter < 3) {
					counter = 0;
				}
				retVal = counter;
			}
		}
		return retVal;
	}
	/**
	 * Calcola il miglior valore di ogni carta per il calcolo della primiera
	 * @param carte
	 */
	private int getBestValueForPrimiera(ArrayList<Carta> carte) {
		int retVal = 0;
		
        for (int i = 0; i < carte.size(); i++) {
        	Carta app_c = carte.get(i);
        	int curr_best = app_c.getValueForPrimiera();
        	
        	if (curr_best > retVal) {
        		retVal = curr_best;
        	}
        	
        }        		
		return retVal;
	}
	
	 /*METODO CHIAMATO AL RIENTRO */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            
            // Request code 200 with RESULT_OK shows the end-of-game result; any other code or
            // result is ignored.
            switch( requestCode ) {
            		case ( 200 ):
	                    if ( resultCode == Activity.RESULT_OK ) {
	                   		showEndOfTheGame();
	                    }
	                break;
            }            
    }
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	/**
    	 * if game not ended
    	 */
    	if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0 && !gameended) {
    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage(R.string.exiting_online_match)
            .setCancelable(false)
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                	if (isMusicEnabled) {
                		MusicManager.pause();
                	}
                	PunteggioOnline.this.finish();
                	MultiGameManager.getInstance().doQuitGame();
                }
            }).
            setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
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

	/**
	 * The notice appears only while the match is still running; its Ok closes the sheet without
	 * calling doQuitGame, unlike the exit paths above.
	 */
	public void handleGameWon() {
		if(!gameended) {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	        alt_bld.setMessage(R.string.someone_exiting_online_match)
	        .setCancelable(false)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	if (isMusicEnabled) {
	            		MusicManager.pause();
	            	}
	            	PunteggioOnline.this.finish();
	            }
	        });
	        AlertDialog alert = alt_bld.create();
	        alert.setTitle("Exiting match");
	        alert.setIcon(android.R.drawable.ic_dialog_alert);
	        alert.show();
		}
	}


	/**
	 * Same flow as handleGameWon, with the message for the local player's own exit.
	 */
	public void handleGameLost() {
		if(!gameended) {
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
	        alt_bld.setMessage(R.string.you_exiting_online_match)
	        .setCancelable(false)
	        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int id) {
	            	if (isMusicEnabled) {
	            		MusicManager.pause();
	            	}
	            	PunteggioOnline.this.finish();
	            }
	        });
	        AlertDialog alert = alt_bld.create();
	        alert.setTitle("Exiting match");
	        alert.setIcon(android.R.drawable.ic_dialog_alert);
	        alert.show();
		}
		
	}


	/**
	 * Shown regardless of match state; Ok pauses the music if enabled and closes the sheet.
	 */
	public void handleError() {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage(R.string.connection_lost)
        .setCancelable(false)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            	if (isMusicEnabled) {
            		MusicManager.pause();
            	}
            	PunteggioOnline.this.finish();
            }
        });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	}
    
    @Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		// Music is paused on every pause unless continueMusic is set. openZenvovexPage and onResume
		// both clear it.
		if(isMusicEnabled && !continueMusic) {
			MusicManager.pause();
		}
		super.onPause();
	}
	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		// Music restarts on every resume when enabled, including after the Zenvovex page returns.
		if(isMusicEnabled) {
			MusicManager.start(this, MusicManager.MUSIC_PUNTEGGIO);
			continueMusic = false;
		}
		super.onResume();
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
