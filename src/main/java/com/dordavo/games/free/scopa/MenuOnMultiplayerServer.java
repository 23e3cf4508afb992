/*
 * Shows the host's waiting screen for a networked match. It builds a full-screen layout, passes
 * itself to the MultiGameManager singleton as the menu context, and displays the match settings:
 * point limit, game type, napoli mode and the host's player name. showSynch and stopShowingSynch
 * open and close a spinner held in pbarDialog, and doFinish closes the screen. Back asks for
 * confirmation before quitting the match through the manager. Menu music follows resume and pause
 * when the sound preferences allow it.
 */
package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class MenuOnMultiplayerServer extends DordavoActivity {

    public static String TAG = "MenuOnMultiplayerServer";

    Handler handler = new Handler();
    int DEALER_OWNER;
    int GAME_POINT_LIMIT;
    boolean napoli;
    /**
     * Starts as SCOPA and is replaced by the GAME_TYPE intent extra when extras exist.
     */
    int GAME_TYPE = GameInfo.SCOPA;

    public ProgressDialog pbarDialog;
    boolean isMusicEnabled;
    boolean isEffectsEnabled;
    /**
     * Refers to this instance and is what onCreate passes to MultiGameManager.setMenuContext.
     */
    public MenuOnMultiplayerServer ms = this;
    /**
     * While false, onPause pauses the music; onResume resets it to false after restarting the menu
     * music.
     */
    boolean continueMusic;

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int checkHeight = metrics.heightPixels;

        // Build.VERSION.SDK is a string, so it is parsed. From DONUT onward a height-dependent
        // variant of multi_host_match is chosen; older systems get the base layout.
        int versionBuild = Integer.parseInt(Build.VERSION.SDK);
        if (versionBuild >= Build.VERSION_CODES.DONUT) {
            int layout = GameUtilityBackwords.getStandardLayout(getResources(), checkHeight, R.layout.multi_host_match);
            setContentView(layout);
        } else {
            setContentView(R.layout.multi_host_match);
        }


        ImageView btn_server = (ImageView) findViewById(R.id.btn_server);
        // The layout's image is cleared first, so the button stays blank if the asset cannot be
        // loaded.
        btn_server.setImageBitmap(null);
        Bitmap bg_btn_server = null;
        bg_btn_server = Utility.getBitmapFromAsset("btn_server.png", getAssets());
        if (bg_btn_server != null)
            btn_server.setImageBitmap(bg_btn_server);

        MultiGameManager.getInstance().setMenuContext(ms);


        // With readAgain false, the XML defaults are written only if they have never been applied.
        PreferenceManager.setDefaultValues(this, R.xml.preferences_scopa, false);
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        // The point limit and napoli flag are fixed here, not read from preferences, so the screen
        // always shows 11 and "No".
        GAME_POINT_LIMIT = 11;
        napoli = false;

        // The music and effects flags stay false unless the master sound preference is on.
        boolean soundEnabled = sharedPref.getBoolean("enable_game_sound_key", false);
        if (soundEnabled) {
            isMusicEnabled = sharedPref.getBoolean("enable_game_sound_music_key", false);
            isEffectsEnabled = sharedPref.getBoolean("enable_game_sound_effects_key", false);
        }

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // Bundle.getInt returns 0 when the key is absent, so GAME_TYPE then becomes 0
                // instead of keeping the SCOPA default.
                GAME_TYPE = extras.getInt("GAME_TYPE");
            } catch (Exception e) {
            }
        }

        TextView game_points = (TextView) findViewById(R.id.game_points);
        game_points.setText("" + GAME_POINT_LIMIT);

        TextView game_type = (TextView) findViewById(R.id.net_game_type);
        // Any type other than the two handled leaves the label empty.
        String gtype = "";
        if (GAME_TYPE == GameInfo.SCOPA) {
            gtype = "Scopa";
        } else if (GAME_TYPE == GameInfo.ASSO_PIGLIA_TUTTO) {
            gtype = getString(R.string.asso_piglia_tutto);
        }
        game_type.setText(gtype);
        game_type.setVisibility(View.VISIBLE);

        TextView napoli_tv = (TextView) findViewById(R.id.napoli);
        String f_mode = "No";
        if (napoli)
            f_mode = getString(R.string.yes);
        napoli_tv.setText(f_mode);

        TextView server_name = (TextView) findViewById(R.id.server_name);
        String serverName = MultiGameManager.getInstance().getPlayerName();
        server_name.setText(serverName);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button

        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // The dialog cannot be dismissed by touching outside it; only Ok or Cancel closes it.
            AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage(R.string.exiting_match).setCancelable(false)
                    .setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    // The match is quit through the manager before the activity
                                    // finishes.
                                    MultiGameManager.getInstance().doQuitGame();
                                    finish();
                                }
                            })
                    .setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int id) {
                                    dialog.cancel();
                                }
                            });
            AlertDialog alert = alt_bld.create();
            alert.setTitle("Exiting match");
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.show();
            // Returning true consumes Back, so the activity closes only through the Ok button.
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Does nothing if showSynch has never run. Exceptions from dismiss are printed rather than
     * thrown.
     */
    public void stopShowingSynch() {
        if (pbarDialog != null) {
            try {
                if (pbarDialog.isShowing())
                    pbarDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showSynch() {
        // Each call makes a new dialog and overwrites the field, so stopShowingSynch can dismiss
        // only the most recent one.
        pbarDialog = new ProgressDialog(this);
        pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pbarDialog.setMessage("Synchronizing Match...");
        pbarDialog.setCancelable(false);
        pbarDialog.show();
    }

    public void doFinish() {
        finish();
    }

    @Override
    protected void onPause() {
        // Music is paused only if it is enabled and continueMusic is not set.
        if (isMusicEnabled && continueMusic == false)
            MusicManager.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (isMusicEnabled) {
            // Restarts the menu music on every resume, including the first one after onCreate.
            MusicManager.start(this, MusicManager.MUSIC_MENU);
            continueMusic = false;
        }
        super.onResume();
    }

}
