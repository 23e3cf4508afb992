package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenvovex.api.operations.SdkHarness;
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ApiManager;

/**
 * The waiting room TreCarte and its hand-over to the table, ads, avatars and flags, music and
 * effects. Mario, signed in here, hosts a match as the fee page's link does; luigi's
 * device is played by sending the stand-in what it would send.
 */
public class TableExtrasTest extends SdkHarness {

	private MenuMultiOnMain menu;
	private ActivityController<TreCarte> roomController;

	/** Mario signs in and picks a fee as the host page's link does (zenvovex.submitFee); the room opens. */
	private TreCarte room() throws Exception {
		signIn("mario");
		ActivityController<MenuMultiOnMain> host = Robolectric.buildActivity(MenuMultiOnMain.class).setup();
		menu = host.get();
		new JavaScriptInterface(menu, null, null, null).submitFee("0");
		Intent started = next(TreCarte.class);
		host.pause();
		roomController = Robolectric.buildActivity(TreCarte.class, started).setup();
		return roomController.get();
	}

	/** The next screen that the program starts. */
	private static Intent next(Class<? extends Activity> screen) throws Exception {
		Intent[] started = new Intent[1];
		await(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return started[0];
	}

	/** Luigi joins and asks for the match set-up; the room hands over to the table. */
	private ScopaOnline table(TreCarte room) throws Exception {
		String luigi = player("luigi"), lobby = "WEBVIEW/tbgame/lobby";
		await(() -> http(lobby, luigi).contains("joinTbGame("));
		String gameId = find(http(lobby, luigi), "joinTbGame\\('(\\w+)'\\)");
		http("api/tbgame/join", luigi, "game_id", gameId);
		FutureTask<String> conf = later("api/tbgame/move", luigi, "game_id", gameId, "game_event", "3", "payload", NetworkingInfo.SEND_ME_INFO);
		await(conf::isDone);
		if (conf.get().contains("DEALER_OWNER-1")) { // mario waits for luigi to have the set-up
			later("api/tbgame/move", luigi, "game_id", gameId, "game_event", "3", "payload", NetworkingInfo.RECEIVED_STARTING_INFO);
		}
		Intent started = next(ScopaOnline.class);
		assertTrue(room.isFinishing());
		roomController.pause();
		return Robolectric.buildActivity(ScopaOnline.class, started).setup().get();
	}

	/** Runs the looper's clock on in steps of 100 ms until the check holds. */
	private static void until(Check check) throws Exception {
		for (int i = 0; !check.ok(); i++) {
			assertTrue("timed out", i < 1200);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/**
	 * A view's text; of a score digit, the one last written (Robolectric's ViewAnimator shadow keeps
	 * the real displayed child at 0, so TextSwitcher.setText always writes the second view).
	 */
	private static String text(TreCarte room, int id) {
		View view = room.findViewById(id);
		return String.valueOf(((TextView) (view instanceof TextSwitcher ? ((TextSwitcher) view).getChildAt(1) : view)).getText());
	}

	private static int score(TreCarte room) {
		String digits = "";
		for (int id : new int[] { R.id.points7, R.id.points6, R.id.points5, R.id.points4, R.id.points3, R.id.points2, R.id.points1 }) {
			digits += text(room, id);
		}
		return Integer.parseInt(digits);
	}

	/** Deals a round: the cards are shown, the arrow, the swaps; then the player may tap. */
	private static void dealt(TreCarte room) throws Exception {
		until(() -> room.findViewById(R.id.choicetext).isShown() && !room.findViewById(R.id.winlosetext).isShown());
	}

	/** The banner shows the stand-in's ad (a 320 x 50 image); a click reports it and opens its address. */
	private void click(Activity screen, int ad, int clicks) throws Exception {
		ImageView banner = screen.findViewById(R.id.banner);
		assertEquals(320, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		assertTrue(banner.isShown());
		banner.performClick();
		assertEquals(server.baseUrl() + "ad/" + ad, shadowOf(screen).getNextStartedActivity().getDataString());
		await(() -> http("ad/" + ad, null).contains(clicks + " clicks"));
	}

	/** Two minutes on, the banner is refreshed; on its way to the stand-in the request asks for an ad of the screen's size. */
	private void refreshed(Activity screen) throws Exception {
		List<String> asked = new ArrayList<>();
		fake(exchange -> {
			String path = exchange.getRequestURI().getPath().substring(1), body = new String(exchange.getRequestBody().readAllBytes(), UTF_8);
			asked.add(path + "?" + body);
			return send(path, exchange.getRequestHeaders().getFirst("Cookie"), body);
		});
		ImageView banner = screen.findViewById(R.id.banner);
		Drawable before = banner.getDrawable();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		await(() -> banner.getDrawable() != before);
		ApiManager.setBaseUrl(server.baseUrl());
		DisplayMetrics screenSize = screen.getResources().getDisplayMetrics();
		assertEquals(1, asked.size());
		assertTrue(asked.get(0), asked.get(0).matches("api/ads/get\\?app_id=\\w+&screen_width=" + screenSize.widthPixels + "&screen_height=" + screenSize.heightPixels));
	}

	private static void sound(boolean sound, boolean music, boolean effects) {
		HomeTest.prefs().edit().putBoolean("enable_game_sound_key", sound).putBoolean("enable_game_sound_music_key", music)
				.putBoolean("enable_game_sound_effects_key", effects).commit();
	}

	/** Find the winning card with the bonus running, pause and play, lose the three lives, play again; then the match starts. */
	@Test
	public void theWaitingRoomGameThenTheTable() throws Exception {
		TreCarte room = room();
		AlertDialog start = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(room.getString(R.string.tre_carte_msg), String.valueOf(shadowOf(start).getMessage()));
		start.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dealt(room);
		assertEquals("01 03 0", text(room, R.id.level) + " " + text(room, R.id.lives) + " " + score(room));
		// the bonus counts down from 500 while the player looks
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int bonus = Integer.parseInt(text(room, R.id.bonustime));
		assertTrue(bonus + "", bonus > 350 && bonus <= 400);
		room.findViewById(R.drawable.win_card).performClick();
		assertEquals("You Win", text(room, R.id.winlosetext));
		assertEquals("02 03 " + (1000 + bonus), text(room, R.id.level) + " " + text(room, R.id.lives) + " " + score(room));
		// pause holds the next round past its 4 s; play deals it
		room.findViewById(R.id.play_pause).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(room.findViewById(R.id.winlosetext).isShown());
		room.findViewById(R.id.play_pause).performClick();
		assertFalse(room.findViewById(R.id.winlosetext).isShown());
		// three losses, each round dealt after 4 s, end the game
		for (int lives = 2; lives >= 0; lives--) {
			dealt(room);
			room.findViewById(R.drawable.lose_card).performClick();
			if (lives > 0) {
				assertEquals("You Lose!!!! " + lives + " lives remaining!", text(room, R.id.winlosetext) + " " + text(room, R.id.nextleveltext));
				assertEquals("0" + lives, text(room, R.id.lives));
			}
		}
		assertTrue(room.findViewById(R.id.game_over).isShown());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertFalse(room.findViewById(R.id.choicetext).isShown());
		room.findViewById(R.id.play_again).performClick();
		assertEquals("01 03 0", text(room, R.id.level) + " " + text(room, R.id.lives) + " " + score(room));
		assertEquals(1.0, ReflectionHelpers.<Double>getStaticField(TreCarte.class, "level_forv"), 0); // the swaps' first speed
		dealt(room);
		// the match starts while a round waits for the tap
		ScopaOnline table = table(room);
		assertEquals("mario luigi", ScreensTest.text(table, R.id.user_points_label) + " " + ScreensTest.text(table, R.id.and_points_label));
	}

	/** Past level 100 the faces are dealt in shuffled order (the level is set as 100 wins leave it). */
	@Test
	public void pastLevel100TheWinningCardStillWins() throws Exception {
		TreCarte room = room();
		ReflectionHelpers.setStaticField(TreCarte.class, "levelcounter", 101);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dealt(room);
		room.findViewById(R.drawable.win_card).performClick();
		assertEquals("You Win 102", text(room, R.id.winlosetext) + " " + text(room, R.id.level));
	}

	/** In the room and at the table, the banner shows the ad, a click reports it and opens it, and it refreshes. */
	@Test
	public void adsAreShownClickedAndRefreshedInTheRoomAndAtTheTable() throws Exception {
		server.setWaitMillis(600000); // no match request is answered "still there?" while the proxy runs
		TreCarte room = room();
		await(() -> room.findViewById(R.id.banner).hasOnClickListeners());
		click(room, 1, 1);
		refreshed(room);
		click(room, 2, 1);
		ScopaOnline table = table(room);
		await(() -> table.findViewById(R.id.banner).hasOnClickListeners());
		click(table, 3, 1);
		refreshed(table);
		click(table, 1, 2);
	}

	/**
	 * The table asks for both users' photo and flag; each player's photo (a disc) and flag (a
	 * rectangle) show in that player's colour.
	 */
	@Test
	public void bothPlayersAvatarsAndFlagsAtTheTable() throws Exception {
		ScopaOnline table = table(room());
		ImageView guestFlag = table.findViewById(R.id.guestFlagImg);
		await(() -> guestFlag.getDrawable() != null);
		int[] colour = new int[4];
		int[] ids = { R.id.ownerFullImg, R.id.ownerFlagImg, R.id.guestFullImg, R.id.guestFlagImg };
		for (int i = 0; i < 4; i++) {
			ImageView view = table.findViewById(ids[i]);
			Bitmap image = ((BitmapDrawable) view.getDrawable()).getBitmap();
			assertTrue(view.isShown());
			assertEquals(i % 2 == 0 ? 0 : 0xff, Color.alpha(image.getPixel(0, 0)));
			colour[i] = image.getPixel(24, 24);
		}
		assertEquals(colour[0], colour[1]);
		assertEquals(colour[2], colour[3]);
		assertNotEquals(colour[0], colour[2]);
	}

	/**
	 * Each screen reads the master switch, music and effects when it opens: sound off, the home
	 * screen is silent; music on and effects off, the room plays the menu track and the menu's
	 * buttons click silently; music off and effects on, the table deals with its sound, no music.
	 */
	@Test
	public void musicAndEffectsFollowTheThreeSoundPreferences() throws Exception {
		MusicManager.release();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<ShadowMediaPlayer> tracks = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> tracks.add(shadow));
		sound(false, true, true);
		ActivityController<ScopaHome> home = Robolectric.buildActivity(ScopaHome.class).setup();
		ShadowSoundPool effects = shadowOf((SoundPool) ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool"));
		HomeTest.touch(home.get().findViewById(R.id.btn_new_game));
		next(MenuMultiOnMain.class);
		home.pause();
		assertTrue(tracks.isEmpty());
		assertFalse(effects.wasResourcePlayed(R.raw.button_click));

		sound(true, true, false);
		TreCarte room = room();
		HomeTest.touch(menu.findViewById(R.id.btn_help));
		assertFalse(effects.wasResourcePlayed(R.raw.button_click));
		assertEquals(2, tracks.size()); // the menu's track, paused as the room opened, then the room's
		assertEquals(ShadowMediaPlayer.State.END, tracks.get(0).getState()); // released at the switch
		ShadowMediaPlayer music = tracks.get(1);
		assertEquals(R.raw.menu, music.getSourceResId());
		assertTrue(music.isReallyPlaying());

		sound(true, false, true);
		table(room);
		await(() -> effects.wasResourcePlayed(R.raw.smazzata_iniziale));
		assertFalse(music.isReallyPlaying());
		assertEquals(2, tracks.size());
	}
}
