package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.UserCard;
import com.zenvovex.api.operations.SdkHarness;
import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import unnamed.LoginDialog;
import unnamed.SessionConfig;

/**
 * A match of two players through the stand-in: this device runs
 * the game as mario; luigi's device is played over plain HTTP with the payloads that it sends.
 */
@Config(shadows = OnlineMatchTest.PageShadow.class)
public class OnlineMatchTest extends SdkHarness {

	private static final String LOBBY = "WEBVIEW/tbgame/lobby", MOVE = "api/tbgame/move";
	/** The first cards of a hand: the first mover's three, the other's three, the table's four. */
	private static final String[] HAND = { "d_7", "s_8", "b_10", "c_1", "b_9", "c_9", "c_3", "b_4", "s_2", "d_5" };

	/** Keeps the last WebView that loads a page: a WebDialog shows only once its page has loaded. */
	@Implements(WebView.class)
	public static class PageShadow extends ShadowWebView {
		static WebView last;
		@RealObject
		WebView real;

		@Override
		@Implementation
		protected void loadUrl(String url) {
			last = real;
			super.loadUrl(url);
		}
	}

	private MenuMultiOnMain menu;
	private String luigi, id;
	/** Luigi's move request that waits: it gives what this device sends him next. */
	private FutureTask<String> heard;
	private ScopaOnline table;
	/** What luigi's device knows of the hand: the deck, the table, the cards that mario took. */
	private List<String> deck;
	private final HashMap<String, UserCard> onTable = new HashMap<>();
	private final List<String> marioTook = new ArrayList<>();
	private boolean marioTookLast;
	/** The rows that mario was offered at his last move. */
	private int rows;

	@Before
	public void menu() {
		PageShadow.last = null;
		menu = Robolectric.buildActivity(MenuMultiOnMain.class).setup().get();
	}

	/** Runs the main looper, its clock going on, until the check holds; replies arrive meanwhile. */
	static void play(Check check) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!check.ok()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(2);
		}
	}

	/** The screen that the caller starts, as the program builds it. */
	static <T extends Activity> T next(Activity caller, Class<T> screen) throws Exception {
		Intent[] started = new Intent[1];
		play(() -> (started[0] = shadowOf(caller).getNextStartedActivity()) != null);
		assertEquals(screen.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(screen, started[0]).setup().get();
	}

	/** Luigi's device sends a move; its request then waits for this device's next payload. */
	private void luigiSends(String event, String payload) {
		heard = later(MOVE, luigi, "game_id", id, "game_event", event, "payload", payload);
	}

	/** The payload that reached luigi's device. */
	private String heard() throws Exception {
		play(heard::isDone);
		return find(heard.get(), "\"payload\":\"([^\"]*)\"");
	}

	static String names(List<Carta> cards) {
		StringBuilder b = new StringBuilder();
		for (Carta c : cards) {
			b.append(b.length() == 0 ? "" : ":").append(c.getCarta());
		}
		return b.toString();
	}

	/** The 40 cards: those given first, then the others from bastoni to spade. */
	static List<String> deck(String... first) {
		List<String> cards = new ArrayList<>(Arrays.asList(first));
		for (String suit : new String[] { "b_", "c_", "d_", "s_" }) {
			for (int n = 1; n <= 10; n++) {
				if (!cards.contains(suit + n)) {
					cards.add(suit + n);
				}
			}
		}
		return cards;
	}

	static TreeSet<String> keys(List<String> cards) {
		TreeSet<String> keys = new TreeSet<>();
		for (String card : cards) {
			keys.add("napoli_" + card + ".gif");
		}
		return keys;
	}

	static UserCard userCard(String name) {
		UserCard card = new UserCard();
		card.setCard(Carta.getCardByString(name));
		return card;
	}

	static String message(Dialog dialog) {
		return dialog instanceof AlertDialog && dialog.isShowing() ? String.valueOf(shadowOf((AlertDialog) dialog).getMessage()) : null;
	}

	static AlertDialog shown(Activity screen, int text) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (screen.getString(text).equals(message(dialog))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	/**
	 * Luigi opens a match; mario, from Join, signs in if asked, picks it in the lobby page and his
	 * device asks for the match; luigi's device deals the cards with mario's dealer.
	 */
	private ScopaOnline join(int dealer, List<String> cards) throws Exception {
		luigi = player("luigi");
		FutureTask<String> created = later("api/tbgame/create", luigi, "fee", "10");
		menu.findViewById(R.id.join_match).performClick();
		if (ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing()) {
			fill("mario", "pw", "Register");
		}
		SKUIView lobby = next(menu, SKUIView.class);
		WebView page = (WebView) ((ViewGroup) lobby.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.baseUrl() + LOBBY, shadowOf(page).getLastLoadedUrl());
		String cookie = SessionConfig.getInstance().getSessionCookie();
		await(() -> http(LOBBY, cookie).contains("luigi, fee 10"));
		id = find(http(LOBBY, cookie), "joinTbGame\\('(\\w+)'\\)");
		bridge(page).joinTbGame(id);
		await(created::isDone);
		assertTrue(created.get().contains("\"guest\":{\"username\":\"mario\""));
		assertTrue(lobby.isFinishing());
		luigiSends("1", "READY_TO_PLAY_EVENT");
		assertEquals("SEND_ME_INFO", heard());
		Dialog sync = ShadowDialog.getLatestDialog();
		assertEquals("Synchronizing Match...", message(sync));
		newHand(cards);
		luigiSends("3", "SEND_STARTING_INFO;DEALER_OWNER-" + dealer + ";GAME_POINT_LIMIT-11;NAPOLI-false;CARDS-" + String.join(":", cards)
				+ ";OPPONENT_NAME-luigi;GAME_TYPE-0;");
		table = next(menu, ScopaOnline.class);
		assertFalse(sync.isShowing());
		return table;
	}

	private void newHand(List<String> cards) {
		deck = cards;
		onTable.clear();
		for (String card : cards.subList(6, 10)) {
			onTable.put(card, userCard(card));
		}
		marioTook.clear();
	}

	private boolean myTurn() {
		for (ImageView card : table.userHandCardsImgs.values()) {
			if (shadowOf(card).getOnTouchListener() != null) {
				return true;
			}
		}
		return false;
	}

	/** Drags the card from the hand to the middle of the table. */
	private void drop(String card) {
		ImageView view = table.userHandCardsImgs.get("napoli_" + card + ".gif");
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		float x = (table.gameAreaMarginLeft + table.gameAreaMarginRight) / 2 + view.getWidth() / 2;
		float y = (table.gameAreaMarginTop + table.gameAreaMarginBottom) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Mario plays the card, taking the first row if he is asked to choose; luigi's device hears it. */
	private void mario(String card) throws Exception {
		play(this::myTurn);
		drop(card);
		Intent asked = shadowOf(table).getNextStartedActivity();
		rows = 0;
		if (asked != null) {
			SceltaCombinazione chooser = ScreensTest.open(SceltaCombinazione.class, asked);
			ListView list = chooser.findViewById(R.id.cardslist);
			rows = list.getAdapter().getCount();
			list.performItemClick(list.getChildAt(0), 0, 0);
			shadowOf(table).receiveResult(asked, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		}
		Matcher move = Pattern.compile("MOVING;OPPONENT_CARD-" + card + ";(CARDS-([\\w:]+);)?").matcher(heard());
		assertTrue(move.matches());
		took(card, move.group(2), true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Luigi's device plays the card, taking the first capture that the rules give; the table shows it. */
	private void luigi(String card) throws Exception {
		play(() -> table.andHandCards != null && table.andHandCards.containsKey("napoli_" + card + ".gif"));
		ArrayList<ArrayList<Carta>> can = GameUtility.checkUserCanTake(onTable, GameInfo.SCOPA, userCard(card));
		String cards = can.isEmpty() ? null : names(can.get(0));
		luigiSends("3", "MOVING;OPPONENT_CARD-" + card + ";" + (cards == null ? "" : "CARDS-" + cards + ";"));
		took(card, cards, false);
		play(() -> !table.andHandCards.containsKey("napoli_" + card + ".gif"));
	}

	/** Luigi's device's view of a move: the cards taken, or the card laid on the table. */
	private void took(String card, String cards, boolean byMario) {
		if (cards == null) {
			onTable.put(card, userCard(card));
			return;
		}
		for (String c : cards.split(":")) {
			assertNotNull(c, onTable.remove(c));
			if (byMario) {
				marioTook.add(c);
			}
		}
		if (byMario) {
			marioTook.add(card);
		}
		marioTookLast = byMario;
	}

	/** The hand played out, each device playing its cards in the order dealt. */
	private void playHand() throws Exception {
		boolean marioFirst = table.dealer == 0;
		for (int p = 0; p < 40; p += p == 0 ? 10 : 6) {
			for (int t = 0; t < 3; t++) {
				if (marioFirst) {
					mario(deck.get(p + t));
					luigi(deck.get(p + 3 + t));
				} else {
					luigi(deck.get(p + t));
					mario(deck.get(p + 3 + t));
				}
			}
		}
		if (marioTookLast) { // the cards left on the table go to the last who took
			marioTook.addAll(onTable.keySet());
		}
	}

	/** Host, sign-in, the choose-fee page, the fee, the waiting room; luigi joins and the host deals. */
	@Test
	public void hostingSignsInTakesTheFeeWaitsAndDealsWhenLuigiJoins() throws Exception {
		menu.findViewById(R.id.host_match).performClick();
		fill("mario", "pw", "Register");
		await(() -> PageShadow.last != null);
		WebView page = PageShadow.last;
		assertEquals(server.baseUrl() + "WEBVIEW/tbgame/choosefee", shadowOf(page).getLastLoadedUrl());
		shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
		Dialog fee = ShadowDialog.getLatestDialog();
		assertTrue(fee.isShowing());
		bridge(page).submitFee("10");
		TreCarte room = next(menu, TreCarte.class);
		assertFalse(fee.isShowing());

		luigi = player("luigi");
		await(() -> http(LOBBY, luigi).contains("mario, fee 10"));
		id = find(http(LOBBY, luigi), "joinTbGame\\('(\\w+)'\\)");
		assertTrue(http("api/tbgame/join", luigi, "game_id", id).contains("\"owner\":{\"username\":\"mario\""));
		luigiSends("3", "SEND_ME_INFO");
		String[] f = heard().split(";");
		assertEquals("SEND_STARTING_INFO", f[0]);
		int dealer = Integer.parseInt(f[1].substring("DEALER_OWNER-".length()));
		assertEquals("GAME_POINT_LIMIT-11 NAPOLI-false OPPONENT_NAME-mario GAME_TYPE-0", f[2] + " " + f[3] + " " + f[5] + " " + f[6]);
		if (dealer == 1) { // luigi's device moves second: mario's waits until it confirms
			assertEquals("Synchronizing Match...", message(ShadowDialog.getLatestDialog()));
			assertFalse(room.isFinishing());
			luigiSends("3", "RECEIVED_STARTING_INFO");
		}
		table = next(room, ScopaOnline.class);
		assertTrue(room.isFinishing());
		assertEquals(f[4], "CARDS-" + names(ScopaOnline.carte));
		assertEquals(1 - dealer, table.dealer);
		assertTrue(table.IS_SERVER);
		assertEquals("luigi", table.AND_NAME);
	}

	/** Join, sign-in, the lobby page, the set-up handshake: luigi's deck and the other dealer. */
	@Test
	public void joiningFromTheLobbyGetsTheHostsDeckAndTheOtherDealer() throws Exception {
		List<String> cards = deck();
		Collections.shuffle(cards);
		join(1, cards);
		assertEquals("RECEIVED_STARTING_INFO", heard()); // mario's device moves second: it confirms
		assertEquals(String.join(":", cards), names(ScopaOnline.carte));
		assertEquals(1, table.dealer);
		assertTrue(table.IS_CLIENT);
		assertEquals("mario luigi", table.PLAYER_NAME + " " + table.AND_NAME);
		// luigi's device, dealing first, has the first three cards: mario the next three, the table four
		play(() -> table.tableCurrentCards != null && table.tableCurrentCards.size() == 4);
		assertEquals(keys(cards.subList(3, 6)), new TreeSet<>(table.userHandCards.keySet()));
		assertEquals(keys(cards.subList(0, 3)), new TreeSet<>(table.andHandCards.keySet()));
		assertEquals(keys(cards.subList(6, 10)), new TreeSet<>(table.tableCurrentCards.keySet()));
		// luigi's card with a capture that names a card not on the table (one of mario's): it is laid down
		luigiSends("3", "MOVING;OPPONENT_CARD-" + cards.get(0) + ";CARDS-" + cards.get(3) + ";");
		play(() -> table.tableCurrentCards.size() == 5);
		assertTrue(table.tableCurrentCards.containsKey("napoli_" + cards.get(0) + ".gif"));
	}

	/** A choice's row view that the list hands back for a shorter row shows that row's cards alone. */
	@Test
	public void aChoiceRowReusedForAShorterRowShowsOnlyItsCards() {
		ArrayList<ArrayList<Carta>> rows = new ArrayList<>();
		for (String row : new String[] { "c_3 b_4 s_2", "d_9" }) {
			ArrayList<Carta> cards = new ArrayList<>();
			for (String card : row.split(" ")) {
				cards.add(Carta.getCardByString(card));
			}
			rows.add(cards);
		}
		Bundle extras = new Bundle();
		extras.putSerializable("rows", rows);
		extras.putSerializable("userCard", Carta.getCardByString("s_9"));
		extras.putString("TIPOLOGIA_CARTE", "napoli");
		ListView list = ScreensTest.open(SceltaCombinazione.class, extras).findViewById(R.id.cardslist);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(row, list.getAdapter().getView(1, row, list));
		int[] slots = { R.id.card1, R.id.card2, R.id.card3 };
		for (int i = 0; i < slots.length; i++) {
			ImageView card = row.findViewById(slots[i]);
			assertEquals(i == 0, ((BitmapDrawable) card.getDrawable()).getBitmap() != null);
		}
	}

	/** The table behind the expiry dialog: a choice, luigi's card, a scopa, the last hand, the next deal. */
	@Test
	public void theTablePlaysBehindTheExpiryDialog() throws Exception {
		join(0, deck(HAND));
		AlertDialog expiry = shown(table, R.string.unlicensed_dialog_body);
		assertEquals(table.getString(R.string.unlicensed_dialog_title), String.valueOf(shadowOf(expiry).getTitle()));
		play(() -> table.tableCurrentCards != null);
		assertEquals(4, table.tableCurrentCards.size());
		mario("d_7"); // c_3 + b_4 or s_2 + d_5: he takes the first row
		assertEquals(2, rows);
		assertEquals(3, table.cardsTakenByPlayer.size());
		luigi("c_1");
		assertTrue(table.tableCurrentCardsImgs.get("napoli_c_1.gif").isShown());
		table.findViewById(R.id.viewLastHand).performClick();
		ShowLastHand last = next(table, ShowLastHand.class);
		assertTrue(ScreensTest.text(last, R.id.show_last_hand_player).endsWith(" mario"));
		assertEquals("d_7 " + String.join(":", marioTook.subList(0, 2)), row(last, R.id.cardslistPlayer));
		assertEquals("c_1 ", row(last, R.id.cardslistAnd));
		last.findViewById(R.id.keep_on).performClick();
		assertTrue(last.isFinishing());
		mario("s_8"); // the pair left and the ace: one capture, which sweeps the table
		assertEquals(0, rows);
		assertTrue(onTable.isEmpty());
		assertEquals("1", ScreensTest.text(table, R.id.user_scope));
		luigi("b_9");
		mario("b_10");
		luigi("c_9");
		play(() -> table.NUMERO_MANI == 2 && myTurn());
		assertEquals(keys(deck.subList(10, 13)), new TreeSet<>(table.userHandCards.keySet()));
		assertTrue(expiry.isShowing());
	}

	/**
	 * The score of a hand from the cards taken; the next hand dealt by luigi's device, whoever
	 * of the two is ready first; the end of the match, claimed on both sides, and the leaderboard.
	 */
	@Test
	public void theScoreTheNextHandsAndTheEndOfTheMatch() throws Exception {
		List<String> cards = deck(HAND);
		join(0, cards);
		playHand();
		PunteggioOnline score = next(table, PunteggioOnline.class);
		assertEquals(new TreeSet<>(marioTook), new TreeSet<>(Arrays.asList(names(score.cardsTakenByPlayer).split(":"))));
		// luigi took 27 cards and 7 denari and has the better primiera; mario the settebello and a scopa
		assertEquals("0 0 0 1 1 2 2", points(score, MARIO));
		assertEquals("1 1 1 0 0 3 3", points(score, LUIGI));
		// mario is the next dealer and may be ready first; luigi's device, which shuffles, answers with the deck
		HomeTest.touch(score.findViewById(R.id.keep_on));
		assertEquals("READY_TO_CONTINUE;", heard());
		luigiSends("3", "READY_TO_CONTINUE;IS_SERVER;CARDS-" + String.join(":", cards) + ";");
		assertEquals("OK_TO_CONTINUE", heard());
		table = next(score, ScopaOnline.class);
		assertEquals(1, table.dealer);
		assertEquals("2 3", ScreensTest.text(table, R.id.user_points) + " " + ScreensTest.text(table, R.id.and_points));
		newHand(cards);
		playHand();
		score = next(table, PunteggioOnline.class);
		// the same deck, luigi dealing first: each has the other's cards of the first hand
		assertEquals("1 1 1 0 0 3 5", points(score, MARIO));
		assertEquals("0 0 0 1 1 2 5", points(score, LUIGI));
		// luigi is the next dealer: mario waits for his device's ready, which brings a deck in which
		// mario, first to play, takes the four aces and then each card that luigi lays
		View keepOn = score.findViewById(R.id.keep_on);
		assertFalse(keepOn.isShown());
		List<String> sweep = new ArrayList<>(), lay = new ArrayList<>();
		for (int n = 2; n <= 10; n++) {
			sweep.add(n == 4 ? "d_4" : "c_" + n);
			lay.add("b_" + n);
			if (n != 4) {
				sweep.add("s_" + n);
				lay.add("d_" + n);
			}
		}
		lay.add("s_4");
		cards = new ArrayList<>(Arrays.asList("c_4", sweep.get(0), sweep.get(1), lay.get(0), lay.get(1), lay.get(2), "b_1", "c_1", "d_1", "s_1"));
		for (int k = 1; k < 6; k++) {
			cards.addAll(sweep.subList(3 * k - 1, 3 * k + 2));
			cards.addAll(lay.subList(3 * k, 3 * k + 3));
		}
		luigiSends("3", "READY_TO_CONTINUE;IS_SERVER;CARDS-" + String.join(":", cards) + ";");
		play(keepOn::isShown);
		assertEquals(String.join(":", cards), names(ScopaOnline.carte));
		HomeTest.touch(keepOn);
		assertEquals("READY_TO_CONTINUE;", heard());
		luigiSends("3", "OK_TO_CONTINUE");
		table = next(score, ScopaOnline.class);
		assertEquals(0, table.dealer);
		newHand(cards);
		playHand();
		score = next(table, PunteggioOnline.class);
		assertEquals("1 1 1 1 18 22 27", points(score, MARIO));
		assertEquals("0 0 0 0 0 0 5", points(score, LUIGI));
		assertTrue(score.findViewById(R.id.win_loose).isShown());
		play(heard::isDone); // mario's device claims the win: luigi's, waiting, is told it has lost
		assertTrue(heard.get().contains("\"game_state\":52"));
		http(MOVE, luigi, "game_id", id, "game_event", "5"); // and claims the loss
		HomeTest.touch(score.findViewById(R.id.keep_on));
		SKUIView page = next(score, SKUIView.class);
		String board = "WEBVIEW/tbgame/leaderboard";
		assertEquals(server.baseUrl() + board, shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
		assertTrue(http(board, luigi).contains("<li>mario: played 1, won 1, lost 0</li><li>luigi: played 1, won 0, lost 1</li>"));
	}

	/** Mario leaves and luigi's device is told; luigi leaves and mario is told; the connection drops as mario plays. */
	@Test
	public void leavingIsToldToTheOtherAndALostConnectionIsShown() throws Exception {
		join(0, deck());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		table.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		shown(table, R.string.exiting_online_match).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertFalse(table.isFinishing());
		table.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		HomeTest.ok(shown(table, R.string.exiting_online_match));
		assertTrue(table.isFinishing());
		play(heard::isDone);
		assertTrue(heard.get().contains("\"game_state\":51"));

		menu = Robolectric.buildActivity(MenuMultiOnMain.class).setup().get();
		join(1, deck());
		assertEquals("RECEIVED_STARTING_INFO", heard());
		http(MOVE, luigi, "game_id", id, "game_event", "6");
		play(() -> shown(table, R.string.someone_exiting_online_match) != null);
		HomeTest.ok(shown(table, R.string.someone_exiting_online_match));
		assertTrue(table.isFinishing());

		menu = Robolectric.buildActivity(MenuMultiOnMain.class).setup().get();
		join(0, deck());
		fake(exchange -> {
			throw new java.io.IOException("the connection drops");
		});
		play(this::myTurn);
		drop("b_1");
		play(() -> shown(table, R.string.connection_lost) != null);
		HomeTest.ok(shown(table, R.string.connection_lost));
		assertTrue(table.isFinishing());
	}

	/** A side's points on the score: cards, denari, primiera, settebello, scope, the hand, the total. */
	private static final int[] MARIO = { R.id.user_cards, R.id.user_denara, R.id.user_premiera, R.id.user_settebello, R.id.user_scope, R.id.user_points,
			R.id.total_points_player }, LUIGI = { R.id.and_cards, R.id.and_denara, R.id.and_premiera, R.id.and_settebello, R.id.and_scope, R.id.and_points,
			R.id.total_points_and };

	static String points(PunteggioOnline score, int[] cells) {
		StringBuilder b = new StringBuilder();
		for (int cell : cells) {
			b.append(b.length() == 0 ? "" : " ").append(ScreensTest.text(score, cell));
		}
		return b.toString();
	}

	static String row(ShowLastHand last, int list) {
		RowSceltaCombinazione row = (RowSceltaCombinazione) ((ListView) last.findViewById(list)).getAdapter().getItem(0);
		return row.getUserCard().getCarta() + " " + (row.getTableCards() == null ? "" : names(row.getTableCards()));
	}
}
