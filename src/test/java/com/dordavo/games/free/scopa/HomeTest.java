/*
 * Drives ScopaHome under Robolectric and reads the results from the two preference files, the
 * shadow dialogs, the next started intent, the latest toast and the shadow process record. prefs
 * holds the user's settings, and multi holds the app's own flags and SCOPA_VERSION. home builds a
 * fresh activity each time, so each call runs the start-up checks again. touch and ok stand in for
 * a finger on the image buttons and for a press on a dialog's positive button.
 */
package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: change log and migration, sound button, help, links, Back (the
 * process kill is recorded by Robolectric's ShadowProcess; the 5 s window runs on the real clock).
 * The icons are not compared: that needs native graphics, which Robolectric lacks on Linux Arm.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Mode 0 is MODE_PRIVATE; this file keeps the one-time flags such as CHANGELOG_02 and S2_01,
	 * and the stored version.
	 */
	static SharedPreferences multi() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ScopaMultiPrefFile", 0);
	}

	static ScopaHome home() {
		// setup runs create, start, resume and makes the activity visible, so any start-up dialogs
		// are already shown on return.
		return Robolectric.buildActivity(ScopaHome.class).setup().get();
	}

	/** A finger's press and release on the view, as the touch-driven image buttons expect. */
	static void touch(View view) {
		// Both events share one down time and the release comes 50 ms later, which reads as a tap
		// rather than a long press.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static String started(ScopaHome home) {
		// Each call pops one intent, so consecutive calls see activities in the order they were
		// started.
		Intent intent = shadowOf(home).getNextStartedActivity();
		return intent.getAction() + " " + intent.getData();
	}

	static String message(Dialog dialog) {
		return shadowOf((AlertDialog) dialog).getMessage().toString();
	}

	static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work that the click posted, such as showing the next
		// dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theChangeLogStaysUntilOkStoresItsFlag() {
		home();
		AlertDialog changeLog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(changeLog.isShowing());
		assertTrue(message(changeLog).startsWith(RuntimeEnvironment.getApplication().getString(R.string.changelog_title)));
		// Showing the change log does not set its flag; only OK does.
		assertFalse(multi().getBoolean("CHANGELOG_02", false));
		ok(changeLog);
		assertFalse(changeLog.isShowing());
		assertTrue(multi().getBoolean("CHANGELOG_02", false));
		home();
		// A second home adds no dialog: the shown list still holds only the first change log.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void onAnS2OkOnTheChangeLogBringsTheWarningThatTurnsTheEffectsOff() {
		// ShadowBuild makes Build.MODEL report the model that the S2 check looks for.
		ShadowBuild.setModel("GT-I9100");
		prefs().edit().putBoolean("enable_game_sound_effects_key", true).commit();
		home();
		ok(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(message(warning).startsWith(RuntimeEnvironment.getApplication().getString(R.string.s2_title)));
		// The effects are already off while the warning is still showing, before its OK is
		// pressed.
		assertFalse(prefs().getBoolean("enable_game_sound_effects_key", true));
		ok(warning);
		// OK on the warning records S2_01 in the app's flag file.
		assertTrue(multi().getBoolean("S2_01", false));
	}

	@Test
	public void preferencesOfAVersionBefore23AreMigratedWithTheNoticeForADroppedDeck() {
		// A stored version of 22 is below 23, so start-up migrates the settings and then stores
		// 23.
		multi().edit().putInt("SCOPA_VERSION", 22).commit();
		prefs().edit().putString("card_list_preference", "bolognesi").putString("cpu_level_preference", "advanced")
				.putString("game_bg_preference", "sfondo_dark").commit();
		home();
		// After migration the bolognesi deck falls back to piacentine, the level "advanced"
		// becomes "1", and sfondo_dark becomes sfondo_standard.
		assertEquals("piacentine", prefs().getString("card_list_preference", null));
		assertEquals("1", prefs().getString("cpu_level_preference", null));
		assertEquals("sfondo_standard", prefs().getString("game_bg_preference", null));
		assertEquals(23, multi().getInt("SCOPA_VERSION", 0));
		// Index 0: the notice is the first dialog shown in this run.
		Dialog notice = ShadowDialog.getShownDialogs().get(0);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.show_no_card_text), message(notice));
	}

	@Test
	public void theSoundButtonSavesItsStateAndStartsOrReleasesTheMusic() {
		// Robolectric's MediaPlayer plays only media that it is told about: each raw sound lasts 1 s.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A one-element array lets the lambda record the player that Robolectric creates.
		MediaPlayer[] music = new MediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music[0] = player);
		// Releases any player left by an earlier test, so that the music starts from a new player
		// that the listener records.
		MusicManager.release();
		prefs().edit().putBoolean("enable_game_sound_music_key", true).commit();
		ScopaHome home = home();
		ImageButton sound = home.findViewById(R.id.btn_sound);
		// Only the music key was seeded, yet home has already stored the sound key as false.
		assertFalse(prefs().getBoolean("enable_game_sound_key", true));
		touch(sound);
		assertTrue(prefs().getBoolean("enable_game_sound_key", false));
		assertTrue(music[0].isPlaying());
		touch(sound);
		assertFalse(prefs().getBoolean("enable_game_sound_key", true));
		// The second tap releases the player, and END is the state a released player reaches.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music[0]).getState());
	}

	@Test
	public void helpOpensWithTheHelpAndAboutText() {
		ScopaHome home = home();
		touch(home.findViewById(R.id.btn_help));
		Intent intent = shadowOf(home).getNextStartedActivity();
		HelpView help = Robolectric.buildActivity(HelpView.class, intent).setup().get();
		// HelpView's content holds a scroll container whose first child is the text view showing
		// both texts.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		String shown = ((TextView) scroll.getChildAt(0)).getText().toString();
		assertTrue(shown.contains(help.getString(R.string.help_dialog_body)));
		assertTrue(shown.contains(help.getString(R.string.menu_about_text)));
	}

	@Test
	public void eachLinkSendsAViewIntentWithItsAddress() {
		ScopaHome home = home();
		// These two buttons answer performClick; the third one below needs a touch sequence.
		home.findViewById(R.id.btn_buy_full_scopa).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + home.getString(R.string.scopa_full_url), started(home));
		home.findViewById(R.id.btn_buy_full_tressette).performClick();
		assertEquals(Intent.ACTION_VIEW + " " + home.getString(R.string.tressette_full_url), started(home));
		touch(home.findViewById(R.id.btn_face));
		assertEquals(Intent.ACTION_VIEW + " http://www.facebook.com/pages/example-page", started(home));
	}

	@Test
	public void backShowsAToastThenASecondPressExits() {
		ScopaHome home = home();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals(home.getString(R.string.press_to_exit), ShadowToast.getTextOfLatestToast());
		// The first press only warns; the process is still alive.
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		// Pressed again at once, inside the window, Back kills the process, which ShadowProcess
		// records.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
