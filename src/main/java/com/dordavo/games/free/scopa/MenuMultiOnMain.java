/*
 * Runs the multiplayer menu screen: it picks a layout for the display, registers itself with
 * MultiGameManager, reads sound settings, and wires the host, join and help buttons. When no
 * session exists, host and join first log in through SKAuthentication and record the pressed
 * button in CLICKED; goNewGame then acts on that choice. Music pauses on leaving unless the back
 * key was pressed. showSynch and stopShowingSynch show and hide a blocking progress dialog.
 */
package com.dordavo.games.free.scopa;

import android.app.ProgressDialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.operations.SKAuthentication;
import com.zenvovex.api.operations.SKTurnBasedGame;
import com.zenvovex.api.operations.SKUI;

public class MenuMultiOnMain extends DordavoActivity
{
	public static String TAG = "MenuMultiplayer";
	/**
	 * Self-reference so the anonymous listeners below can pass the activity, where this would mean
	 * the listener.
	 */
	public MenuMultiOnMain ms = this;
	public ProgressDialog pbarDialog;
	SKAuthentication auth;
	boolean isMusicEnabled,isEffectsEnabled;
	boolean continueMusic;
	/**
	 * JOIN and HOST tag the button choice; CLICKED stays -1 until a click triggers a login, and
	 * goNewGame treats -1 like JOIN.
	 */
	private int JOIN = 0;
	private int HOST = 1;
	private int CLICKED = -1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		int versionBuild = Integer.parseInt(Build.VERSION.SDK);

        // On DONUT (API level 4) and later, the layout variant is chosen from the display's pixel
        // height via GameUtilityBackwords; older versions get the base layout.
        if(versionBuild >= Build.VERSION_CODES.DONUT)
        {
    		DisplayMetrics metrics = new DisplayMetrics();
        	getWindowManager().getDefaultDisplay().getMetrics(metrics);
        	int checkHeight = metrics.heightPixels;
        	
        	int layout = GameUtilityBackwords.getStandardLayout(getResources(),checkHeight, R.layout.multi_server_client);
        	setContentView(layout);        	
        }
        else
        {
        	setContentView(R.layout.multi_server_client);
        }

        
		MultiGameManager.getInstance().setMenuContext(ms);
		PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// Music and effect flags are read only when the master sound switch is on; otherwise both
		// stay false, so no music starts and no click sound plays.
		boolean soundEnabled = sharedPref.getBoolean("enable_game_sound_key", false);
		if (soundEnabled) {
			isMusicEnabled = sharedPref.getBoolean("enable_game_sound_music_key", false);
			isEffectsEnabled = sharedPref.getBoolean("enable_game_sound_effects_key", false);
		}

		TextView info_match = (TextView)findViewById(R.id.info_match);
		info_match.setVisibility(View.VISIBLE) ;

		
		 SKTurnBasedGame tbg = new SKTurnBasedGame(ms, new MultiListener());
		 MultiGameManager.getInstance().setTbg(tbg);
		
		 ImageButton host_match = (ImageButton)findViewById(R.id.host_match);
		 host_match.setImageBitmap(null);
		 Bitmap bg_btn_ospita = Utility.getBitmapFromAsset("btn_ospita.png", getAssets());	
		 if (bg_btn_ospita!=null)
			 host_match.setImageBitmap(bg_btn_ospita);
		 // Without a session this starts a login and records HOST; in that case the game is
		 // created only later, when goNewGame runs.
		 host_match.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!SKAuthentication.isLoggedIn()) {
					Display display=getWindowManager().getDefaultDisplay();
					int screen_width = display.getWidth();
					int screen_height = display.getHeight();
					String user_agent = null;
					String imei = null;
					
					Log.always(TAG, "BEFORE LOGGIN IN");
					CLICKED = HOST;
					auth = new SKAuthentication(ms,new MultiListener(), "YOUR_ZENVOVEX_APP_KEY", "YOUR_ZENVOVEX_APP_SECRET", "500" + SCOPA_VERSION, 0, screen_width, screen_height, user_agent, imei);
					auth.login();
					MultiGameManager.getInstance().setAuth(auth);
				}
				else {
					MultiGameManager.getInstance().createNewGame();
				}
			}
		});
		
		 ImageButton join_match = (ImageButton)findViewById(R.id.join_match);
		 join_match.setImageBitmap(null);
		 Bitmap bg_btn_partecipa = Utility.getBitmapFromAsset("btn_partecipa.png", getAssets());	
		 if (bg_btn_partecipa!=null)
			 join_match.setImageBitmap(bg_btn_partecipa);
		 // Same login flow as hosting but records JOIN; with a session it opens the lobby
		 // directly.
		 join_match.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v) {
					if (!SKAuthentication.isLoggedIn()) {
						Display display=getWindowManager().getDefaultDisplay();
						int screen_width = display.getWidth();
						int screen_height = display.getHeight();
						String user_agent = null;
						String imei = null;
						
						Log.always(TAG, "BEFORE LOGGIN IN");
						CLICKED = JOIN;
						auth = new SKAuthentication(ms,new MultiListener(), "YOUR_ZENVOVEX_APP_KEY", "YOUR_ZENVOVEX_APP_SECRET", "500" + SCOPA_VERSION, 0, screen_width, screen_height, user_agent, imei);
						auth.login();
						MultiGameManager.getInstance().setAuth(auth);
					}
					else {
						SKUI sKUI = new SKUI(ms, new MultiListener());
						sKUI.showScreen(SKUI.TURN_BASED_GAMES_LOBBY);
					}
				}
		});
		
		ImageButton btn_help = (ImageButton)findViewById(R.id.btn_help);
		btn_help.setImageBitmap(null);
		Bitmap bg_btn_help = Utility.getBitmapFromAsset("btn_help_on.png", getAssets());	
		if (bg_btn_help!=null)
			btn_help.setImageBitmap(bg_btn_help);
		// Swaps the help image to its pressed state on ACTION_DOWN and back on ACTION_UP.
		// Returning true for the down event keeps the rest of the gesture coming to this listener.
		btn_help.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
			      boolean ret = false;  
			      if (event.getAction() == MotionEvent.ACTION_DOWN) {
			        	btn_help.setImageBitmap(null);
			        	Bitmap bg_btn_help = Utility.getBitmapFromAsset("btn_help_off.png", getAssets());	
			        	if (bg_btn_help!=null)
			        		btn_help.setImageBitmap(bg_btn_help);
						if (isEffectsEnabled)
							SoundManager.playSound(MenuMultiOnMain.this, SoundManager.CLICK_BUTTON);
			        	ret = true;
			        	
			        }else if (event.getAction() == MotionEvent.ACTION_UP) {
			        	btn_help.setImageBitmap(null);
			        	Bitmap bg_btn_help = Utility.getBitmapFromAsset("btn_help_on.png", getAssets());	
			        	if (bg_btn_help!=null)
			        		btn_help.setImageBitmap(bg_btn_help);
			        	ret = true;
			        }
			      return ret;
			}
		});
	}
	
	/**
	 * Acts on the choice recorded by a host or join click: HOST creates a new game, and any other
	 * value opens the turn-based lobby.
	 */
	public void goNewGame() {
		if (CLICKED == HOST) 
			MultiGameManager.getInstance().createNewGame();
		else {
			SKUI sKUI = new SKUI(ms, new MultiListener());
			sKUI.showScreen(SKUI.TURN_BASED_GAMES_LOBBY);
		} 
	}

	
	@Override
	protected void onPause() {
		Log.v(TAG, "onPause");
		if (ms != null) {
			MultiGameManager.getInstance().setMenuContext(ms);
		}
		// continueMusic is true only after a back press, so leaving by back keeps the music
		// running while other exits pause it.
		if (isMusicEnabled && !continueMusic) {
			MusicManager.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		Log.v(TAG, "onResume");
		// Starts menu music and clears the back-press flag so the next pause behaves normally.
		if (isMusicEnabled) {
			MusicManager.start(this,MusicManager.MUSIC_MENU);
			continueMusic = false;
		}
		super.onResume();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a first, non-repeated back press sets the flag; the key is still passed on to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			continueMusic = true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Dismisses only the dialog from the latest showSynch call; an exception from dismissing is
	 * printed and swallowed.
	 */
	public void stopShowingSynch() {
		if (pbarDialog!=null){ 
			try {
				if (pbarDialog.isShowing()) {
					pbarDialog.dismiss();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showSynch() {
		 // Each call builds a new non-cancelable spinner dialog and replaces the reference to any
		 // previous one.
		 pbarDialog = new ProgressDialog(this);
		 pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		 pbarDialog.setMessage("Synchronizing Match...");  
		 pbarDialog.setCancelable(false);
		 pbarDialog.show();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
