/*
 * Runs the home menu of the card game. On create it picks a layout by screen height, loads sounds
 * and the sound flags from the default preferences, and, once, rewrites old deck, CPU-level and
 * background values when the stored app version is below 23. It then wires the image buttons: each
 * swaps to a pressed image, may play a click, and on release opens another screen or an outside
 * page. The three sound flags and continueMusic are shared between the listeners, onPause and
 * onResume, so music keeps playing across in-app screens and pauses otherwise. It also holds ad
 * banner setters, a two-press back exit, and static helpers that detach listeners and drawables
 * from a view tree.
 */
package com.dordavo.games.free.scopa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.operations.SKAds;

/**
 * It manages the Home view
 * 
 */
public class ScopaHome extends DordavoActivity {
	
	private final String TAG = "ScopaHome";
	static boolean active = false;	
	/**
	 * Filled from the installed package's versionCode in onCreate. The migration block and
	 * onDestroy write it to ScopaMultiPrefFile under the same key, so the next launch can compare
	 * against it.
	 */
	public static int SCOPA_VERSION;
	private static Handler mHandler;
	public ScopaHome ms = this;

		
	/**
	 * Master sound switch: click effects play only when this and isEffectsEnabled are both true,
	 * and menu music only when this and isMusicEnabled are. It is read from the default
	 * preferences in onCreate and onResume and flipped by soundListener.
	 */
	boolean soundEnabled;
	boolean isMusicEnabled;
	boolean isEffectsEnabled;
	
	/**
	 * The sound toggle button; after onCreate, onResume and each release of the toggle, its image
	 * matches soundEnabled.
	 */
	ImageButton sound;
	
	/**
	 * Root layout of the home view: onCreate sets its background, setAdOnFront reorders its
	 * children and removeAllViews empties it.
	 */
	private RelativeLayout bg;
	private ImageView cowbanner;
	/**
     * Called when the activity is first created. 
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView below, or the platform rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int checkHeight = metrics.heightPixels;
		
	  	// Build.VERSION.SDK holds the API level as a string, so it is parsed before comparing with
	  	// the version codes. From DONUT on, GameUtilityBackwords picks the layout id from the
	  	// pixel height, with R.layout.home passed as the base.
	  	int versionBuild = Integer.parseInt(Build.VERSION.SDK);
	  		  	
	  	// pick the layout matching the screen height where the SDK supports it
	  	if (versionBuild >= Build.VERSION_CODES.DONUT)
	  	{
	  		int layout = GameUtilityBackwords.getStandardLayout(getResources(), checkHeight, R.layout.home);
	  		setContentView(layout);
	  	}
	  	else
	  	{
	  		setContentView(R.layout.home);	
	  	}		

        
		Log.always(TAG, "Setting context in MultiGameManager to ScopaHome");
		
		
 		bg = (RelativeLayout)findViewById(R.id.bg_home);
        bg.setBackgroundResource(R.drawable.sfondo_menu);
        
        // Sounds are set up and loaded here, before any button listener can call
        // SoundManager.playSound.
        SoundManager.getInstance();				
		SoundManager.initSounds(this);
		SoundManager.loadSounds();
		// With readAgain false, the XML defaults are written only the first time, so values the
		// user changed are kept. The false fallbacks below apply only to keys that are missing
		// from both.
		PreferenceManager.setDefaultValues(this,
                R.xml.preferences_scopa, false);
        
        SharedPreferences sharedPref =
                PreferenceManager.getDefaultSharedPreferences(this);	        
        soundEnabled = sharedPref.getBoolean(
                "enable_game_sound_key", false);
        isMusicEnabled = sharedPref.getBoolean(
                "enable_game_sound_music_key", false);
        isEffectsEnabled = sharedPref.getBoolean(
                "enable_game_sound_effects_key", false);
        
		/** check if upgrade user data is needed */
		PackageManager manager = getPackageManager();	      
        try {
			PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
			SCOPA_VERSION =  info.versionCode;
				
			SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
			// The stored version falls back to the installed versionCode, so a store without the
			// key migrates only when the installed version is itself below 23. For example, stored
			// 20 with installed 25 runs the block, while no stored key with installed 25 skips it.
			int current_scopa_version = currentUserData.getInt("SCOPA_VERSION",	SCOPA_VERSION);
			if (current_scopa_version < 23) {
				
				// Set when the chosen deck is swapped for a different one; it makes the info
				// dialog appear after the new values are saved.
				boolean show_no_card = false;

				// refresh/create card list preference
				PreferenceManager.setDefaultValues(this,
		                R.xml.preferences_scopa, false);
				SharedPreferences userDataEditor =
		            PreferenceManager.getDefaultSharedPreferences(this);
				SharedPreferences.Editor editor = userDataEditor.edit();
				
				// Maps old deck names case-insensitively: napoletane becomes napoli and milanesi
				// becomes fiorentine. Bolognesi, bresciane and romagnole become piacentine and
				// also set show_no_card. Piacentine, bergamasche, fiorentine, siciliane,
				// trevigiane and any unmatched name are written back unchanged, so "Bolognesi"
				// ends as "piacentine" with the dialog.
				String TIPOLOGIA_CARTE = sharedPref.getString("card_list_preference","napoli");
				String NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;				
				if (TIPOLOGIA_CARTE != null) {
					if (TIPOLOGIA_CARTE.equalsIgnoreCase("piacentine")) {
						NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("napoletane")) {
						NEW_TIPOLOGIA_CARTE = "napoli";
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("bergamasche")) {
						NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("bolognesi")) {
						NEW_TIPOLOGIA_CARTE = "piacentine";
						show_no_card = true;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("bresciane")) {
						NEW_TIPOLOGIA_CARTE = "piacentine";
						show_no_card = true;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("fiorentine")) {
						NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("romagnole")) {
						NEW_TIPOLOGIA_CARTE = "piacentine";
						show_no_card = true;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("siciliane")) {
						NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("trevigiane")) {
						NEW_TIPOLOGIA_CARTE = TIPOLOGIA_CARTE;
					} else if (TIPOLOGIA_CARTE.equalsIgnoreCase("milanesi")) {
						NEW_TIPOLOGIA_CARTE = "fiorentine";
					}
					editor.putString("card_list_preference", NEW_TIPOLOGIA_CARTE);				
				}
				
				// refresh/create cpu list preference
				String cpuLevel = sharedPref.getString("cpu_level_preference","basic");
				String new_cpuLevel = cpuLevel;
				if (cpuLevel != null) {
					if (cpuLevel.equalsIgnoreCase("basic")) {
						new_cpuLevel = "0";
					} else if (cpuLevel.equalsIgnoreCase("advanced")) {
						new_cpuLevel = "1";
					}
					editor.putString("cpu_level_preference", new_cpuLevel);
				}
				
				// The game background is reset to the standard one, whatever it was before.
				editor.putString("game_bg_preference", "sfondo_standard");
				editor.commit();	
					
				// Once the installed version is 23 or more, writing it here stops this block from
				// running on later launches.
				SharedPreferences.Editor currentUserDataEditor = currentUserData.edit();
				currentUserDataEditor.putInt("SCOPA_VERSION",	SCOPA_VERSION);
				currentUserDataEditor.commit();
				
				// setCancelable(false) leaves Ok as the only way to close the dialog, and its
				// handler does nothing more.
				if (show_no_card) {
					AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
					alt_bld.setMessage(R.string.show_no_card_text).setCancelable(false)
							.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
									;
								}
							});
					AlertDialog alert = alt_bld.create();
					alert.setTitle("Info");
					alert.setIcon(android.R.drawable.ic_dialog_alert);
					alert.show();
				}
				
			}
		} catch (NameNotFoundException e) {
			// If the package lookup fails, SCOPA_VERSION keeps its previous value and no migration
			// runs.
			e.printStackTrace();
		}
        

        // Every button below loads its asset into the button and is left with no image when the
        // asset comes back null. On touch down, the image buttons with a _1 variant show that
        // pressed image, and all of them play the click only when effects and sound are both on.
        // On touch up the normal image returns and the button acts.
        ImageButton btn_new_game = (ImageButton) findViewById(R.id.btn_new_game);
        Bitmap bg_btn_new_game = Utility.getBitmapFromAsset("home_new_game.jpg", getAssets());
		if (bg_btn_new_game != null) {
			btn_new_game.setImageBitmap(bg_btn_new_game);
		}
		
        // add a touch listener to the button
        btn_new_game.setOnTouchListener(new OnTouchListener() {
            // Returning true for ACTION_DOWN is what makes the view deliver the later ACTION_UP.
            // Any other action returns false and leaves the image as it is.
            public boolean onTouch(View v, MotionEvent event) {
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		btn_new_game.setImageBitmap(null);
                	Bitmap bg_btn_new_game = Utility.getBitmapFromAsset("home_new_game_1.jpg", getAssets());
            		if (bg_btn_new_game != null) {
            			btn_new_game.setImageBitmap(bg_btn_new_game);
            		}
            		
            		if (isEffectsEnabled && soundEnabled){
            			SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_BUTTON);	            			
            		}

            		
					return true;
	            } else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	btn_new_game.setImageBitmap(null);
                	Bitmap bg_btn_new_game = Utility.getBitmapFromAsset("home_new_game.jpg", getAssets());
            		if (bg_btn_new_game != null) {
            			btn_new_game.setImageBitmap(bg_btn_new_game);
            		}
	            	
	            	Log.always(TAG, "AFTER LOGGIN IN");
        		    Intent intent = new Intent(ScopaHome.this, MenuMultiOnMain.class);
        		    // Setting continueMusic to true stops onPause from pausing the menu music
        		    // while moving to another screen of the game.
        		    continueMusic = true;
            	    startActivity(intent);	     		    
            	   	            	        		 
					return true;
	            }

                return false;
            }
        });	
        

        ImageButton btn_online_profile = (ImageButton) findViewById(R.id.btn_online_profile);
        Bitmap bg_btn_online_profile = Utility.getBitmapFromAsset("online_profile.jpg", getAssets());
		if (bg_btn_online_profile != null) {
			btn_online_profile.setImageBitmap(bg_btn_online_profile);
		}
		
        // add a touch listener to the button
        btn_online_profile.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		btn_online_profile.setImageBitmap(null);
                	Bitmap bg_btn_online_profile = Utility.getBitmapFromAsset("online_profile_1.jpg", getAssets());
            		if (bg_btn_online_profile != null) {
            			btn_online_profile.setImageBitmap(bg_btn_online_profile);
            		}		            		
            		
            		if (isEffectsEnabled && soundEnabled){
            			SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_BUTTON);	            			
            		}
					return true;
	            } else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	btn_online_profile.setImageBitmap(null);
                	Bitmap bg_btn_online_profile = Utility.getBitmapFromAsset("online_profile.jpg", getAssets());
            		if (bg_btn_online_profile != null) {
            			btn_online_profile.setImageBitmap(bg_btn_online_profile);
            		}
	            	
	            	Intent intent = new Intent(ScopaHome.this, MenuOnlineProfile.class);
        		    continueMusic = true;
            	    startActivity(intent);	     		    
		          
					return true;
	            }

                return false;
            }
        });	

        
        ImageButton btn_configurazione = (ImageButton) findViewById(R.id.btn_configurazione);
        btn_configurazione.setImageBitmap(null);
        Bitmap bg_btn_configurazione = Utility.getBitmapFromAsset("setting.jpg", getAssets());
		if (bg_btn_configurazione != null) {
			btn_configurazione.setImageBitmap(bg_btn_configurazione);
		}
		
		// add a touch listener to the button
        btn_configurazione.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
            	if (event.getAction() == MotionEvent.ACTION_DOWN) {
            		btn_configurazione.setImageBitmap(null);
                	Bitmap bg_btn_configurazione = Utility.getBitmapFromAsset("setting_1.jpg", getAssets());
            		if (bg_btn_configurazione != null) {
            			btn_configurazione.setImageBitmap(bg_btn_configurazione);
            		}
            		
            		if (isEffectsEnabled && soundEnabled){
            			SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_BUTTON);	            			
            		}	            	
					return true;
	            } else if (event.getAction() == MotionEvent.ACTION_UP) {
	            	
	            	btn_configurazione.setImageBitmap(null);
                	Bitmap bg_btn_configurazione = Utility.getBitmapFromAsset("setting.jpg", getAssets());
            		if (bg_btn_configurazione != null) {
            			btn_configurazione.setImageBitmap(bg_btn_configurazione);
            		}
            		
            		continueMusic = true;
            		Intent settingsActivity = new Intent(getBaseContext(), PreferencesXml.class);
            		startActivity(settingsActivity);
            		
					return true;
	            }
                return false;
            }
        });	
        
        /**
         * buttons opening the pages of the full versions
         */
        ImageButton btn_buy_full_scopa = (ImageButton)findViewById(R.id.btn_buy_full_scopa);
		// add a click listener to the button
        btn_buy_full_scopa.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		// doOpenCowPage clears continueMusic, so the music pauses while another app shows
        		// the page named by the string resource.
        		doOpenCowPage(getString(R.string.scopa_full_url));            	
			}
		});
        

        ImageButton btn_buy_full_tressette = (ImageButton)findViewById(R.id.btn_buy_full_tressette);
        btn_buy_full_tressette.setOnClickListener(new View.OnClickListener() {
			
        	public void onClick(View v) {
        		doOpenCowPage(getString(R.string.tressette_full_url));
			}
		});
        

       // Unlike the buttons above, this one keeps a single image and only plays the click on touch
       // down.
       ImageButton btn_face = (ImageButton) findViewById(R.id.btn_face);
       btn_face.setImageBitmap(null);
       Bitmap bg_btn_face = Utility.getBitmapFromAsset("facebook.png", getAssets());	
		
       if (bg_btn_face != null) {
    	   btn_face.setImageBitmap(bg_btn_face);
       }
       
       
       // add a touch listener to the button
       btn_face.setOnTouchListener(new OnTouchListener() {
           public boolean onTouch(View v, MotionEvent event) {
           	if (event.getAction() == MotionEvent.ACTION_DOWN) {
           		
           		if (isEffectsEnabled && soundEnabled){
        			SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_BUTTON);	            			
        		}	            		
				return true;
	         } else if (event.getAction() == MotionEvent.ACTION_UP) {
	        	// With continueMusic false, onPause pauses the music while the outside page is
	        	// open.
	        	continueMusic = false;
	           	doOpenFacePage();				
				return true;	
	         }
             return false;
         }
     });	
	       
       
       ImageButton btn_help = (ImageButton) findViewById(R.id.btn_help);
       btn_help.setImageBitmap(null);
       Bitmap bg_btn_help = Utility.getBitmapFromAsset("help_about.jpg", getAssets());

		if (bg_btn_help != null) {
			btn_help.setImageBitmap(bg_btn_help);
		}
			    	
       
       // add a touch listener to the button
       btn_help.setOnTouchListener(new OnTouchListener() {
           public boolean onTouch(View v, MotionEvent event) {
           	if (event.getAction() == MotionEvent.ACTION_DOWN) {
           		if (isEffectsEnabled && soundEnabled){
        			SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_BUTTON);	            			
        		}	            		
				return true;
	         } else if (event.getAction() == MotionEvent.ACTION_UP) {
	        	// The help screen is started with continueMusic false, so the menu music pauses
	        	// there too.
	        	Intent i = new Intent(ScopaHome.this,HelpView.class);
	        	continueMusic = false;
	        	startActivity(i);
				return true;	
	         }
             return false;
         }
     });
  	
	   SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
		
	   sound = (ImageButton) findViewById(R.id.btn_sound);
		if (soundEnabled) {
			sound.setImageBitmap(null);
			Bitmap bg_sound = Utility.getBitmapFromAsset("sound_on.jpg", getAssets());
			if (bg_sound != null) {
				sound.setImageBitmap(bg_sound);
			}
		} else {
			sound.setImageBitmap(null);
			Bitmap bg_sound = Utility.getBitmapFromAsset("sound_off.jpg", getAssets());
			if (bg_sound != null) {
				sound.setImageBitmap(bg_sound);
			}
		}
        // soundListener is a field, so it already exists from construction and can be attached
        // here.
        sound.setOnTouchListener(soundListener);
        		
		showNews();

      
    }
    
    /**
     * Shows the changelog until its Ok button is pressed, and only that button writes
     * CHANGELOG_02. If the dialog goes away any other way, such as the activity closing, it shows
     * again on the next create. Ok also calls showS2Warning when Utility.isS2 is true, so that
     * warning comes only right after the changelog is acknowledged.
     */
    private void showNews() {
		
        SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
    	boolean CHANGELOG_02 = currentUserData.getBoolean("CHANGELOG_02",false);
        
        if (CHANGELOG_02 == false) {
        	// line.separator gives the platform newline that stacks the title and the rows in one
        	// message.
        	String newline = System.getProperty("line.separator"); 
			String message = getString(R.string.changelog_title) + newline
					+ getString(R.string.changelog_row1) + newline
					+ getString(R.string.changelog_row2) + newline
					+ getString(R.string.changelog_row3);
			
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(message).setCancelable(false)
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
						SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
						SharedPreferences.Editor currentUserDataEditor = currentUserData.edit();
						currentUserDataEditor.putBoolean("CHANGELOG_02", true);
						currentUserDataEditor.commit();
						
						if (Utility.isS2()) {
							showS2Warning();
						}
								}
							});
			AlertDialog alert = alt_bld.create();
			alert.setTitle("ChangeLog");
			alert.setIcon(android.R.drawable.ic_dialog_info);
			alert.show();
        } 
		
	}
    
    /**
     * Turns sound effects off in both the stored preference and the isEffectsEnabled field before
     * the dialog shows, so the change holds even if it is never acknowledged. S2_01 is set only by
     * Ok and keeps the warning from repeating.
     */
    private void showS2Warning() {
		
        SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
    	boolean S2_01 = currentUserData.getBoolean("S2_01",false);
        
        if (!S2_01) {
        	
			PreferenceManager.setDefaultValues(this,
	                R.xml.preferences_scopa, false);
			SharedPreferences userDataEditor =
	            PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = userDataEditor.edit();			
			editor.putBoolean("enable_game_sound_effects_key", false);
			editor.commit();	
			isEffectsEnabled = false;
			
        	String newline = System.getProperty("line.separator"); 
			String message = getString(R.string.s2_title) + newline
					+ getString(R.string.s2_row1) + newline
					+ getString(R.string.s2_row2) + newline
					+ getString(R.string.s2_row3) + newline
					+ getString(R.string.s2_row4);
			
			AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
			alt_bld.setMessage(message).setCancelable(false)
					.setPositiveButton("Ok",new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,	int id) {
						SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
						SharedPreferences.Editor currentUserDataEditor = currentUserData.edit();
						currentUserDataEditor.putBoolean("S2_01", true);
						currentUserDataEditor.commit();
								}
							});
			AlertDialog alert = alt_bld.create();
			alert.setTitle("Warning");
			alert.setIcon(android.R.drawable.ic_dialog_info);
			alert.show();
        } 
		
	}
    
    /**
     * The listeners that open another game screen set this to true; those that open help or an
     * outside page set it to false. onPause reads it to decide whether to pause the music, and
     * onResume resets it.
     */
    boolean continueMusic;  
    /**
     * Hands the page to whatever app handles ACTION_VIEW; if none is installed, the
     * ActivityNotFoundException is ignored and nothing happens. continueMusic is left to the
     * caller.
     */
    public void doOpenFacePage() {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.facebook.com/pages/example-page"));
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			;
		}
	    	
	}
    
	protected void onPause() {
		
	    // Music pauses only when it plays by preference and the activity is not being left for an
	    // in-app screen. For example, with music and sound on and continueMusic true, it keeps
	    // playing into MenuMultiOnMain.
	    if (isMusicEnabled && soundEnabled && !continueMusic) {	    	
	    	MusicManager.pause();
        } 
	   
		super.onPause();
	 }

	protected void onResume() {
		
		// reload sound preferences
		PreferenceManager.setDefaultValues(this,
                R.xml.preferences_scopa, false);		
        // The three flags are read again because they can change while the activity is paused. The
        // menu music is then started or paused to match, and the toggle image is refreshed.
        SharedPreferences sharedPrefAudio =
                PreferenceManager.getDefaultSharedPreferences(this);	        
        soundEnabled = sharedPrefAudio.getBoolean(
                "enable_game_sound_key", false);
        isMusicEnabled = sharedPrefAudio.getBoolean(
                "enable_game_sound_music_key", false);
        isEffectsEnabled = sharedPrefAudio.getBoolean(
                "enable_game_sound_effects_key", false);
	        
        
	    if (isMusicEnabled && soundEnabled) {
	    	MusicManager.start(this,MusicManager.MUSIC_MENU);
	    } else {
	    	MusicManager.pause();
	    }
	    
		if (soundEnabled) {
			sound.setImageBitmap(null);
			Bitmap bg_sound = Utility.getBitmapFromAsset("sound_on.jpg", getAssets());
			if (bg_sound != null) {
				sound.setImageBitmap(bg_sound);
			}
		} else {
			sound.setImageBitmap(null);
			Bitmap bg_sound = Utility.getBitmapFromAsset("sound_off.jpg", getAssets());
			if (bg_sound != null) {
				sound.setImageBitmap(bg_sound);
			}
		}
		// Reset so that the next pause stops the music unless a navigation listener sets it again.
		continueMusic = false;
	    
	    SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
	    
		super.onResume();
	 }
	
	/**
	 * On touch down the toggle shows the image for the current state. Only when sound is off and
	 * effects are on does it play the enable sound. On touch up it flips soundEnabled, swaps the
	 * image, releases or starts the music and stores the new value: with sound on, release shows
	 * sound_off, sets false, releases the music and stores false.
	 */
	OnTouchListener soundListener = new OnTouchListener() {
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (soundEnabled) {
					sound.setImageBitmap(null);
					Bitmap bg_sound = Utility.getBitmapFromAsset("sound_on.jpg", getAssets());
					if (bg_sound != null) {
						sound.setImageBitmap(bg_sound);
					}
				} else {
					sound.setImageBitmap(null);
					Bitmap bg_sound = Utility.getBitmapFromAsset("sound_off.jpg", getAssets());
					if (bg_sound != null) {
						sound.setImageBitmap(bg_sound);
					}
							            		
					if (isEffectsEnabled){
						SoundManager.playSound(ScopaHome.this, SoundManager.CLICK_ENABLE_SOUND);
					}
				}
                return true;					
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
            	if (soundEnabled) {
					sound.setImageBitmap(null);
					Bitmap bg_sound = Utility.getBitmapFromAsset("sound_off.jpg", getAssets());
					if (bg_sound != null) {
						sound.setImageBitmap(bg_sound);
					}
				    soundEnabled = false;
					MusicManager.release();
				} else {
					sound.setImageBitmap(null);
					Bitmap bg_sound = Utility.getBitmapFromAsset("sound_on.jpg", getAssets());
					if (bg_sound != null) {
						sound.setImageBitmap(bg_sound);
					}
					soundEnabled = true;
					// Music restarts on this path only if the music preference is on.
					if (isMusicEnabled) {
						MusicManager.start(ScopaHome.this,MusicManager.MUSIC_MENU);
					}
				}
            	
				// Only enable_game_sound_key is written; the music and effects keys keep their
				// stored values.
				PreferenceManager.setDefaultValues(ScopaHome.this,
		                R.xml.preferences_scopa, false);
				SharedPreferences userDataEditor =
		            PreferenceManager.getDefaultSharedPreferences(ScopaHome.this);
				SharedPreferences.Editor editor = userDataEditor.edit();
				editor.putBoolean("enable_game_sound_key", soundEnabled);
				editor.commit();
	
                return true;
            }
	        return false;
	  }
	};
   
	// to handle Exit button
	int aboutToExit = 0;
	/**
	 * Exiting needs two back presses no more than 5000 ms apart. The first press shows a toast and
	 * records its time here. aboutToExit is never set back to 0, so each later press is checked
	 * against the last recorded time: presses at 0 and 3000 ms exit, while presses at 0 and 7000
	 * ms show the toast again and restart the window at 7000.
	 */
	long aboutToExitTime;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
       // A repeat count of 0 skips the auto-repeat events of a held key, so holding back counts as
       // one press.
       if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
       {        	
    	   if (aboutToExit == 0) {
    		   Toast.makeText(this, R.string.press_to_exit, Toast.LENGTH_LONG).show();
    		   aboutToExit = 1;
    		   aboutToExitTime = System.currentTimeMillis();
    	   } else {
    		   long now = System.currentTimeMillis();
    		   if ((now - aboutToExitTime) < 5000) {				// exit anyway
    			   if (isMusicEnabled && soundEnabled) {
					   	// The music release is posted to a Handler on this thread with a 1 ms
					   	// delay instead of running inline, and any exception it throws is
					   	// swallowed.
					   	Handler handler = new Handler();		
				    	handler.postDelayed(new Runnable() {
				    			public void run() {
				    				try {
				    					MusicManager.release();
				    				} catch (Exception e) {
										// if not managed, just keep going
									}	
				    				}
				    			}, 1);
				   	}
			
			   	try
			   	{
			   		// Killing the process ends every activity of the app; finish is used only if
			   		// killProcess throws.
			   		android.os.Process.killProcess(android.os.Process.myPid());
			   	}
			   	catch (Exception e3)
			   	{
			   		finish();
			   	}
    		   }
    		   else {
    			   Toast.makeText(this, R.string.press_to_exit, Toast.LENGTH_LONG).show();
    			   aboutToExit = 1;
    			   aboutToExitTime = System.currentTimeMillis();
    		   }    		  
    	   }
			  // The back key is always consumed here, so the default back behaviour never runs for
			  // it.
			  return true;
       }

       return super.onKeyDown(keyCode, event);
	}
	
	// allows an ad to be clicked on their advertiser website
	SKAds ad;
	/**
	 * URL and id of the current ad, supplied through setAdurl and setAdId and read by bannerClick.
	 */
	private String adUrl;
	private String adId;

	public void setAdId(String adIdT)
	{
		adId = adIdT;
	}
	
	
	public void setAdurl(String url) {
		adUrl = url;
	}
	
	/**
	 * Reports the click through ad with adId, then opens adUrl; it does nothing while ad is null.
	 */
	OnClickListener bannerClick = new OnClickListener ()
	{

		@Override
		public void onClick(View v) {
			if (ad != null)
			{
				ad.adClicked(adId);
				doOpenAdUrl(adUrl);
			}			
		}		
	};
	
	// make sure the ad appears on top of any other views
	public void setAdOnFront()
	{
		if (banner != null)
		{
			// bringChildToFront moves banner to the end of bg's child order, so it draws above the
			// other views.
			bg.bringChildToFront(banner);
		}
	}
	
	// makes the ad banner clickable
	public void setAdClickable()
	{
		if (banner != null)
		{
			banner.setOnClickListener(bannerClick);
		}
	}
	
	/**
	 * Clears continueMusic before starting the view intent, so onPause pauses the music while the
	 * page is shown. With no app able to handle the URL, the exception is ignored.
	 */
	public void doOpenCowPage(String urlAddress) {
		Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlAddress));
		continueMusic = false;
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			;
		}    	
	}

	
	/**
	 * Null and empty URLs are ignored, as is a URL that no installed app can open. Unlike
	 * doOpenCowPage, it leaves continueMusic unchanged.
	 */
	public void doOpenAdUrl(String urlAddress)
	{
		if (urlAddress != null)
		{
			if (!urlAddress.equalsIgnoreCase(""))
			{
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(urlAddress));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				;
			}  
		}
		}
	}

	/**
	 * data must not be null, since its length is read. If the bytes cannot be decoded, the banner
	 * is cleared. Does nothing while banner is null.
	 */
	public void setBanner(byte[] data) {
		// decodes the ad banner and displays it
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length, o);
		if (banner != null)
		{
			banner.setImageBitmap(bmp);
		}
	}


    /**
     * ImageView that shows the ad; setBanner, setAdOnFront and setAdClickable all do nothing while
     * it is null.
     */
    private ImageView banner;
    private String cowUrl ="";
    
	/**
	 * Stores the installed versionCode before teardown, so the next onCreate compares against it
	 * and, once it is 23 or more, skips the preference migration.
	 */
	@Override
	protected void onDestroy() {
		
		SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
		SharedPreferences.Editor currentUserDataEditor = currentUserData.edit();
		currentUserDataEditor.putInt("SCOPA_VERSION", SCOPA_VERSION);
		currentUserDataEditor.commit();

		super.onDestroy();
		
		Log.always(TAG, "BEFORE INVOKING unbindReferences");
	}
	

	public void destroyAll() {
    }
	
	public void removeAllViews()
	{
	// The cleanup is posted to a Handler on the calling thread with a 1 ms delay, so it runs after
	// the current message; the thread needs a Looper for new Handler to work.
	Handler mHandler = new Handler();		
	mHandler.postDelayed(new Runnable() {

        public void run() { 

        	if (bg != null)
        	{
        		try
        		{        	        		
	            	// Clearing the drawable callback means the background no longer refers back to
	            	// bg.
	            	if (bg.getBackground() != null)
	            	{
	            		bg.getBackground().setCallback(null);  
	            	}
	            	
	            	bg.setBackgroundDrawable( null );

	            	// Only bg's direct children are visited, not nested ones: ImageViews lose
	            	// their drawable callback and other views their drawing cache.
	            	int all_views = bg.getChildCount();
	            	for (int i = 0; i < all_views; i++)
	            	{
	            		View view = bg.getChildAt(i);
				
						if (view instanceof ImageView)
						{
							if (((ImageView) view).getDrawable() != null)
							{
								((ImageView) view).getDrawable().setCallback(null);
							}
						}
						else
						{
							view.destroyDrawingCache();
						}
	            	}
	            	
        		}
        		catch (Exception e5)
        		{
        			// An exception stops the loop early, but removeAllViews below still runs.
        			e5.printStackTrace();
        		}
			
        		bg.removeAllViews();
        	}
        				
        }

}, 1);

}

	/**
	 * Looks up viewID in activity and, if found, detaches its listeners and drawables; for a
	 * ViewGroup it does the same down the whole tree and empties each group. It then asks for
	 * garbage collection. Any Throwable is swallowed, so the final log always runs and the caller
	 * never sees a failure.
	 */
	public static void unbindReferences(Activity activity, int viewID)
	{
		try
		{
			View view = activity.findViewById(viewID);
			Log.always("unbindReferences", "view: "+ view);
			
			if(view != null)
			{
				unbindViewReferences(view);
				if(view instanceof ViewGroup)
				{
					Log.always("unbindReferences", "view instanceof ViewGroup");
					unbindViewGroupReferences((ViewGroup) view);
				}
			}

			System.gc();
		}
		catch(Throwable e)
		{
		}
		Log.always("unbindReferences", "unbindReferences DONE");
	}
	
	
	/**
	 * Works depth first: each child is unbound and its own subtree emptied before this group
	 * removes its children. Reading the child count once is sound because nothing is removed
	 * during the loop.
	 */
	private static void unbindViewGroupReferences(ViewGroup viewGroup)
	{
		int nrOfChildren = viewGroup.getChildCount();
		for(int i = 0; i < nrOfChildren; i++)
		{
			View view = viewGroup.getChildAt(i);
			unbindViewReferences(view);
			if(view instanceof ViewGroup)
				unbindViewGroupReferences((ViewGroup) view);
		}
		try
		{
			viewGroup.removeAllViews();
		}
		catch(Throwable mayHappen){ }
	}

	/**
	 * Each setter has its own try, so one that throws does not skip the rest. Setting the
	 * listeners to null drops the references they hold.
	 */
	private static void unbindViewReferences(View view)
	{
		
		try
		{
			view.setOnClickListener(null);
		}
		catch(Throwable mayHappen){ }
		try
		{
			view.setOnCreateContextMenuListener(null);
		}
		catch(Throwable mayHappen){ }
		try
		{
			view.setOnFocusChangeListener(null);
		}
		catch(Throwable mayHappen){ }
		try
		{
			view.setOnKeyListener(null);
		}
		catch(Throwable mayHappen){ }
		try
		{
			view.setOnLongClickListener(null);
		}
		catch(Throwable mayHappen){ }
		try
		{
			view.setOnClickListener(null);
		}
		catch(Throwable mayHappen){ }

		// setCallback(null) detaches the background drawable so it no longer holds a reference to
		// this view.
		Drawable drawable = view.getBackground();
		if(drawable != null)
		{
			drawable.setCallback(null);
		}

		// For an ImageView the image drawable is detached as well, and both the image and the
		// background are cleared.
		if(view instanceof ImageView)
		{
			ImageView imageView = (ImageView) view;
			drawable = imageView.getDrawable();
			if(drawable != null)
			{
				drawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
			imageView.setBackgroundDrawable(null);
		}

		// Only do if WebView
		if(view instanceof WebView)
		{
			((WebView) view).destroyDrawingCache();
			((WebView) view).destroy();
		}
	}

}
