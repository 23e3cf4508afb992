package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.SessionConfig;

/**
 * Issue 6: each screen is declared, opens with the extras that its caller gives and shows its
 * views; News and MenuOnMultiplayerServer, which nothing starts, open when started (G18). The
 * player is signed out, so the SDK's calls of the match screens only ask for a sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void signedOut() {
		SessionConfig.getInstance().setSandbox(false);
		SessionConfig.getInstance().setCredentials(null, null);
	}

	/** The screen that the intent names, after checking that the manifest declares it. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertNotNull(screen + " declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		return open(screen, extras == null ? intent : intent.putExtras(extras));
	}

	static Intent next(Activity caller) {
		return shadowOf(caller).getNextStartedActivity();
	}

	static void shown(Activity screen, int... ids) {
		for (int id : ids) {
			View view = screen.findViewById(id);
			assertTrue(screen.getResources().getResourceEntryName(id), view != null && view.isShown());
		}
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void theStartAndTheScreensThatHomeOpens() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.dordavo.games.free.scopa");
		SplashScreen splash = open(SplashScreen.class, launch);
		shown(splash, R.id.logo);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ScopaHome home = open(ScopaHome.class, next(splash));
		shown(home, R.id.bg_home, R.id.btn_new_game, R.id.btn_online_profile, R.id.btn_configurazione, R.id.btn_help, R.id.btn_face,
				R.id.btn_sound, R.id.btn_buy_full_scopa, R.id.btn_buy_full_tressette);
		HomeTest.touch(home.findViewById(R.id.btn_new_game));
		shown(open(MenuMultiOnMain.class, next(home)), R.id.info_match, R.id.host_match, R.id.join_match, R.id.btn_help);
		HomeTest.touch(home.findViewById(R.id.btn_online_profile));
		shown(open(MenuOnlineProfile.class, next(home)), R.id.btn_dashboard, R.id.btn_profile, R.id.btn_leaderboard, R.id.btn_coins, R.id.btn_resume);
		HomeTest.touch(home.findViewById(R.id.btn_configurazione));
		shown(open(PreferencesXml.class, next(home)), android.R.id.list);
		HomeTest.touch(home.findViewById(R.id.btn_help));
		HelpView help = open(HelpView.class, next(home));
		assertTrue(help.findViewById(android.R.id.content).isShown());
	}

	@Test
	public void theWaitingRoomThenTheTableUnderTheExpiryDialog() throws Exception {
		MenuMultiOnMain menu = open(MenuMultiOnMain.class, (Bundle) null);
		MultiGameManager manager = MultiGameManager.getInstance();
		manager.doStartWaitingRoom();
		TreCarte room = open(TreCarte.class, next(menu));
		assertEquals(room.getString(R.string.tre_carte_msg), OnlineMatchTest.message(ShadowDialog.getLatestDialog()));
		shown(room, R.id.bg, R.id.level, R.id.lives, R.id.points1, R.id.points7);

		// as MultiListener.onStartGameResponse leaves it for the owner, then the guest asks for the match
		manager.setBuddy(new BuddyInfo());
		manager.setGame_id("g1");
		manager.setPlayerName("mario");
		manager.setOpponentUsername("luigi");
		manager.startNewMultiplayerGame();
		Intent table = next(room);
		if (table == null) { // this side does not deal first: it waits for RECEIVED_STARTING_INFO
			manager.startNewMultiplayerGameByHost();
			table = next(room);
		}
		assertTrue(room.isFinishing());
		assertEquals(40, ScopaOnline.carte.size());
		ScopaOnline scopa = open(ScopaOnline.class, table);
		assertNotNull(OnlineMatchTest.shown(scopa, R.string.unlicensed_dialog_body));
		shown(scopa, R.id.bg, R.id.header, R.id.footer, R.id.hand_1, R.id.viewLastHand, R.id.hide_show_f_h, R.id.user_points, R.id.and_points, R.id.chronometer);
		assertEquals("mario", text(scopa, R.id.user_points_label));
		assertEquals("luigi", text(scopa, R.id.and_points_label));
		// the table still deals under the dialog: three cards to each player and four on the table
		for (long end = System.currentTimeMillis() + 10000; cards(scopa.findViewById(R.id.bg)) < 10; Thread.sleep(10)) {
			assertTrue("no deal", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static int cards(ViewGroup table) {
		int n = 0;
		for (int i = 0; i < table.getChildCount(); i++) {
			n += String.valueOf(table.getChildAt(i).getTag()).endsWith(".gif") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void theChooserTheLastHandAndTheScoreWithScopaOnlinesExtras() {
		HashMap<String, UserCard> table = new HashMap<String, UserCard>();
		for (String name : new String[] { "c_3", "b_4", "s_2", "d_5" }) {
			UserCard card = new UserCard();
			card.setCard(Carta.getCardByString(name));
			table.put(name, card);
		}
		UserCard seven = new UserCard();
		seven.setCard(Carta.getCardByString("d_7"));
		Bundle extras = new Bundle();
		extras.putSerializable("rows", GameUtility.checkUserCanTake(table, GameInfo.SCOPA, seven));
		extras.putSerializable("userCard", seven.getCard());
		extras.putString("TIPOLOGIA_CARTE", "napoli");
		SceltaCombinazione chooser = open(SceltaCombinazione.class, extras);
		shown(chooser, R.id.cardslist);
		assertEquals(2, ((ListView) chooser.findViewById(R.id.cardslist)).getChildCount());

		extras.putSerializable("rowsAnd", new ArrayList<ArrayList<Carta>>(Arrays.asList(new ArrayList<Carta>(Arrays.asList(Carta.getCardByString("b_4"))))));
		extras.putSerializable("andCard", Carta.getCardByString("c_4"));
		extras.putSerializable("rowsPlayer", new ArrayList<ArrayList<Carta>>());
		extras.putString("playerName", "mario");
		extras.putString("andName", "luigi");
		ShowLastHand last = open(ShowLastHand.class, extras);
		shown(last, R.id.show_last_hand_player, R.id.cardslistPlayer, R.id.show_last_hand_and, R.id.cardslistAnd, R.id.keep_on);
		assertTrue(text(last, R.id.show_last_hand_player).endsWith(" mario"));
		assertTrue(text(last, R.id.show_last_hand_and).endsWith(" luigi"));

		ArrayList<Carta> mine = new ArrayList<Carta>(), theirs = new ArrayList<Carta>();
		for (int n = 1; n <= 10; n++) {
			for (String suit : new String[] { "d_", "b_", "c_", "s_" }) {
				(suit.equals("d_") || suit.equals("b_") || suit.equals("c_") && n == 1 ? mine : theirs).add(Carta.getCardByString(suit + n));
			}
		}
		extras = new Bundle();
		extras.putSerializable("cardsTakenByAnd", theirs);
		extras.putSerializable("cardsTakenByPlayer", mine);
		extras.putInt("DEALER", 0);
		extras.putString("TIME", "04:12");
		extras.putInt("PUNTI_SCOPE_PLAYER", 1);
		extras.putInt("PUNTI_SCOPE_ANDROID", 0);
		extras.putLong("E_TIME", 252000);
		extras.putString("TIPOLOGIA_CARTE", "napoli");
		extras.putString("TAVOLO", "sfondo_standard");
		extras.putInt("GAME_POINT_LIMIT", 11);
		extras.putBoolean("NAPOLI", false);
		extras.putBoolean("RESUMED", false);
		extras.putInt("current_player_points", 3);
		extras.putInt("current_and_points", 2);
		extras.putString("OPPONENT_NAME", "luigi");
		extras.putInt("GAME_TYPE", GameInfo.SCOPA);
		extras.putBoolean("IS_SERVER", true);
		extras.putBoolean("IS_CLIENT", false);
		PunteggioOnline score = open(PunteggioOnline.class, extras);
		shown(score, R.id.bg_punteggio, R.id.type_of_match, R.id.and_label, R.id.time, R.id.user_cards, R.id.and_cards,
				R.id.user_points, R.id.and_points, R.id.total_points_player, R.id.total_points_and, R.id.keep_on, R.id.exit);
		assertEquals(score.getString(R.string.match_11), text(score, R.id.type_of_match));
		assertEquals("luigi", text(score, R.id.and_label));
		// cards, denari, settebello and primiera go to the player, the scopa too: 3 + 5
		assertEquals("5 8 2", text(score, R.id.user_points) + " " + text(score, R.id.total_points_player) + " " + text(score, R.id.total_points_and));
	}

	@Test
	public void newsAndTheOldHostScreenOpenWhenStarted() {
		News news = open(News.class, (Bundle) null);
		shown(news, R.id.header, R.id.textView1, R.id.sendCrash);
		assertEquals(news.getString(R.string.news_01), text(news, R.id.textView1));
		news.findViewById(R.id.sendCrash).performClick();
		assertTrue(news.isFinishing());
		assertTrue(news.getSharedPreferences("ScopaMultiPrefFile", 0).getBoolean("NEWS_01", false));

		MultiGameManager.getInstance().setPlayerName("mario");
		MenuOnMultiplayerServer host = open(MenuOnMultiplayerServer.class, (Bundle) null);
		shown(host, R.id.btn_server, R.id.server_name, R.id.game_points, R.id.net_game_type, R.id.napoli);
		assertEquals("mario 11 Scopa No", text(host, R.id.server_name) + " " + text(host, R.id.game_points) + " "
				+ text(host, R.id.net_game_type) + " " + text(host, R.id.napoli));
	}
}
