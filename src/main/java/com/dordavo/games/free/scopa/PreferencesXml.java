/*
 * Shows the Scopa settings screen inflated from the preferences_scopa XML resource and checks some
 * edits before they are stored. onCreate attaches a click listener to the sound-effects checkbox
 * that may show an informational dialog when Utility.isS2() returns true, and change listeners to
 * the two name fields that reject text failing containsValidChars. onResume starts a
 * self-repeating handler task and registers the activity for shared-preference changes; onPause
 * removes both, so the two methods must stay paired. onSharedPreferenceChanged picks a branch by
 * the changed key and reads that key's value.
 */
package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreferencesXml extends PreferenceActivity implements  SharedPreferences.OnSharedPreferenceChangeListener{
    @SuppressWarnings("unused")
	private static final String TAG = "PreferencesFromXml";
    /**
     * Keys of the stored settings; they must match the keys declared in the preferences XML,
     * because findPreference looks preferences up by these strings and the casts in onCreate fail
     * if a key is missing.
     */
    public static final String KEY_PREF_SOUND = "sound_preference";
    public static final String KEY_PREF_ENABLE_SOUND  = "enable_game_sound_key";
    public static final String KEY_PREF_ENABLE_EFFECTS= "enable_game_sound_effects_key";
    public static final String KEY_PREF_ENABLE_MUSIC= "enable_game_sound_music_key";
    public static final String KEY_PREF_MY_LANGUAGE = "language_list_preference";
    public static final String KEY_PREF_CARD = "card_list_preference";
    public static final String KEY_PREF_CPU_LEVEL = "cpu_level_preference";
    public static final String KEY_PREF_GAME_POINT = "game_limit_list_preference";
	public static final String KEY_PREF_NAME_PLAYER = "editNameTextPref";
	public static final String KEY_PREF_NAME_AND = "editAndNameTextPref";
	public static final String KEY_PREF_BG = "game_bg_preference";
	public static final String KEY_PREF_NAPOLI = "enable_napoli";
    
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity, normally the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Each run posts itself again 1000 ms later, so one direct call keeps it repeating once per
	 * second until removeCallbacks in onPause stops the chain.
	 */
	private Runnable mForceCheckBoxRunnable = new Runnable() {
	
		@Override
		public void run() {
			mHandler.postDelayed(this, 1000L);
		}		
    };

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences_scopa);
        
        CheckBoxPreference enable_game_sound_effects_key = (CheckBoxPreference)findPreference(KEY_PREF_ENABLE_EFFECTS);
        // Returning false does not consume the click, so the checkbox still handles it as usual.
        enable_game_sound_effects_key.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
        	
            @Override
            public boolean onPreferenceClick(Preference preference) {
            	if(Utility.isS2()) {
            		showS2Warning();
            	}
                return false;
            }
        });
        
        EditTextPreference myEditTextPreference = (EditTextPreference)findPreference(KEY_PREF_NAME_PLAYER);
        // Returning true stores the new name and false keeps the old one; any exception, such as a
        // null newValue, leaves retVal false and so also rejects the edit.
        myEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean retVal =false;
                try
                {
                    String strNewText = newValue.toString();
                    if(!containsValidChars(strNewText)) {
                    	 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(PreferencesXml.this);
                    	    dlgAlert.setMessage(getString(R.string.edit_name_preference_error));
                    	    // Title and button text are literal strings while the message comes
                    	    // from resources, so only the message follows the app language.
                    	    dlgAlert.setTitle("Invalid Text");
                    	    dlgAlert.setPositiveButton("OK", null);
                    	    dlgAlert.setCancelable(true);
                    	    dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
                    	    dlgAlert.create().show();
                    	    return false;
                    }   
                    retVal = true;
                }
                catch (Exception ex)
                {
                	ex.printStackTrace();
                }

                return retVal;
            }
        });
        
        EditTextPreference otherEditTextPreference = (EditTextPreference)findPreference(KEY_PREF_NAME_AND);
        // Same check and dialog as the player-name listener; a change to the rule must be made in
        // both places.
        otherEditTextPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue)
            {
                boolean retVal =false;
                try
                {
                    String strNewText = newValue.toString();
                    if(!containsValidChars(strNewText)) {
                    	 AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(PreferencesXml.this);
                    	    dlgAlert.setMessage(getString(R.string.edit_name_preference_error));
                    	    dlgAlert.setTitle("Invalid Text");
                    	    dlgAlert.setPositiveButton("OK", null);
                    	    dlgAlert.setCancelable(true);
                    	    dlgAlert.setIcon(android.R.drawable.ic_dialog_alert);
                    	    dlgAlert.create().show();
                    	    return false;
                    }   
                    retVal = true;
                }
                catch (Exception ex)
                {
                	ex.printStackTrace();
                }

                return retVal;
            }
        });
    }
    
    private void showS2Warning() {
    	// With readAgain false the XML defaults are written only if they have not been applied
    	// before, so values the user already saved are not overwritten.
    	PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa, false);
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The dialog appears only when the stored effects flag is true; a missing value counts as
        // false.
        boolean useSfx = prefs.getBoolean(KEY_PREF_ENABLE_EFFECTS, false);
        if(useSfx) {
            String line_separator = System.getProperty("line.separator");
            // Joins the title and four message rows with the system line separator, one per line.
            final String s2_warn = new StringBuilder(getString(R.string.s2_title))
	        .append(line_separator)
	        .append(getString(R.string.s2_row1))
	        .append(line_separator)
	        .append(getString(R.string.s2_row2))
	        .append(line_separator)
        	.append(getString(R.string.s2_row3))
	        .append(line_separator)
	        .append(getString(R.string.s2_row4)).toString();
            
            //specify the alert box dialog
    		AlertDialog.Builder alt_bld = new AlertDialog.Builder(PreferencesXml.this);
            // Not cancelable, so only the Ok button closes it; the empty handler is enough because
            // a positive button dismisses the dialog by itself.
            alt_bld.setMessage(s2_warn).setCancelable(false)
	               .setPositiveButton("Ok",
	               new DialogInterface.OnClickListener() {
	               @Override
	               public void onClick(DialogInterface dialog, int id) {}
	               });
            //create alert box 
            AlertDialog alert = alt_bld.create();
            //set title for alert box 
            alert.setTitle("Warning");
            //set icon for alert box 
            alert.setIcon(android.R.drawable.ic_dialog_info);
            //show alert box 
            alert.show();
        }
    }

	private boolean containsValidChars(final String inputString)
    {
        boolean retVal;
        // An empty name is rejected here, since the pattern below ends in * and would match an
        // empty string.
        if (inputString.length() < 1) {
        	retVal=false;
        }
        else {
            // matches() needs the whole string to fit, so "Mario_1" passes while "Mario Rossi"
            // fails on the space and accented letters fail because only ASCII letters are listed.
            Pattern r = Pattern.compile("[a-zA-Z0-9\\*\\#\\/\\$\\:\\!\\@\\€\\?\\-\\%\\+\\^\\.\\;\\[\\]\\(\\)\\=\\_\\,]*");
            Matcher m = r.matcher(inputString);
            retVal = m.matches();
        }

        return retVal;
    }

    @Override
    protected void onResume() {
        super.onResume();
         // Starts the repeating chain on each resume; onPause removes it, so resuming again starts
         // only one chain.
         mForceCheckBoxRunnable.run();
        
        // Registered here and removed in onPause, so change callbacks arrive only while the screen
        // is in the foreground.
        getPreferenceScreen().getSharedPreferences()
        .registerOnSharedPreferenceChangeListener(this);
    }
    
    

    @Override
    protected void onPause() {
        super.onPause();
        
        getPreferenceScreen().getSharedPreferences()
        .unregisterOnSharedPreferenceChangeListener(this);
        mHandler.removeCallbacks(mForceCheckBoxRunnable);
    }

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs,String key) {
		// Each branch reads the changed key's value with its own fallback, such as "PLAYER" for
		// the player name or "standard" for the background; keys with no branch, such as the
		// second name or the effects and music flags, fall through.
		if (key.equals(KEY_PREF_MY_LANGUAGE)) {
			@SuppressWarnings("unused")
			String new_lang = prefs.getString(KEY_PREF_MY_LANGUAGE, "");

		} else if (key.equals(KEY_PREF_CARD)) {
			@SuppressWarnings("unused")
			String card = prefs.getString(KEY_PREF_CARD, "");
			
		} else if (key.equals(KEY_PREF_GAME_POINT)) {
			@SuppressWarnings("unused")
			String game_limit = prefs.getString(KEY_PREF_GAME_POINT, "");
		
		} else if (key.equals(KEY_PREF_SOUND)) {
			@SuppressWarnings("unused")
			boolean sound_pref = prefs.getBoolean(KEY_PREF_SOUND,false);
			
		
		}  else if(key.equals(KEY_PREF_CPU_LEVEL)) {
			@SuppressWarnings("unused")
			String cpu_level =prefs.getString(KEY_PREF_CPU_LEVEL, "");
		
		} else if(key.equals(KEY_PREF_NAME_PLAYER)) {
			@SuppressWarnings("unused")
			String name_player = prefs.getString(KEY_PREF_NAME_PLAYER, "PLAYER");
			
			
		} else if(key.equals(KEY_PREF_BG)) {
			@SuppressWarnings("unused")
			String bg_cache = prefs.getString(KEY_PREF_BG, "standard");
			
		} else if(key.equals(KEY_PREF_NAPOLI)) {
			@SuppressWarnings("unused")
			boolean napoli = prefs.getBoolean(KEY_PREF_NAPOLI, false);
			
		}
	}  	    
}
