/*
 * Plays turn-based and single-player flows with two parties: ann drives the SDK inside the
 * Robolectric Activity, while bob is a second device calling the server over plain HTTP. Calls
 * that block until the other side acts, such as bob's create or move, run on their own thread
 * through later and are read after ann acts. The SDK's own waiting requests are watched by the
 * names of their sending threads. joinBobsMatch fills the game and bob fields that the tests
 * calling it go on to use.
 */
package com.zenvovex.api.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;

import com.zenvovex.api.items.responseItems.GetGameItemsResponse;
import com.zenvovex.api.items.responseItems.SPEndGameResponse;
import com.zenvovex.api.items.responseItems.SPJoinTournamentResponse;
import com.zenvovex.api.items.responseItems.TBGameMoveResponse;
import com.zenvovex.api.items.responseItems.TBNewGameResponse;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import unnamed.SessionConfig;

/**
 * A match joined from the lobby and played through the relay, a hosted match that waits
 * through reconnections, practice and game items, a tournament; and a wait answered with state 50.
 */
public class SKGamesTest extends SdkHarness {

	/**
	 * Set by joinBobsMatch, so a test must call it before reading either field.
	 */
	private SKTurnBasedGame game;
	private String bob;

	/** Bob creates a match (his request waits); ann, signed in here, joins it from the lobby page. */
	private String joinBobsMatch() throws Exception {
		signIn("ann");
		game = new SKTurnBasedGame(act, rec);
		bob = player("bob");
		// Bob's create does not return until someone joins, so it runs on its own thread and its
		// reply is read after ann's join.
		FutureTask<String> created = later("api/tbgame/create", bob, "fee", "10");
		String lobby = "WEBVIEW/tbgame/lobby";
		WebView page = page(SKUI.TURN_BASED_GAMES_LOBBY);
		String cookie = SessionConfig.getInstance().getSessionCookie();
		// The lobby is fetched with ann's session cookie until bob's match is listed, and the
		// first joinTbGame id in the page is passed to the page's bridge just as the lobby's
		// script would pass it.
		await(() -> http(lobby, cookie).contains("joinTbGame("));
		bridge(page).joinTbGame(find(http(lobby, cookie), "joinTbGame\\('(\\w+)'\\)"));
		TBNewGameResponse start = rec.take("start");
		// Joining closes the lobby screen's activity.
		assertTrue(((Activity) page.getContext()).isFinishing());
		assertEquals("bob", start.getOwner().getUserName());
		assertEquals("ann", start.getGuest().getUserName());
		// Bob's delayed create reply must name the same game id that ann was given.
		assertTrue(created.get(10, TimeUnit.SECONDS).contains("\"game_id\":\"" + start.getGameId() + "\""));
		return start.getGameId();
	}

	@Test
	public void aMatchJoinedFromTheLobbyRelaysMovesUntilBobQuits() throws Exception {
		String id = joinBobsMatch();
		// Ann's move waits on the server; bob's move with game_event 3 answers it and returns to
		// bob carrying ann's payload and chat line.
		game.makeGameMove(id, "MOVING;d_7", SKTurnBasedGame.MAKING_MOVE_EVENT, "hi");
		FutureTask<String> bobsMove = later("api/tbgame/move", bob, "game_id", id, "game_event", "3", "payload", "OK_TO_CONTINUE");
		TBGameMoveResponse move = rec.take("move");
		assertEquals("OK_TO_CONTINUE", move.getPayload());
		assertEquals(SKTurnBasedGame.GAME_STARTED_STATE, move.getGameState());
		String toBob = bobsMove.get(10, TimeUnit.SECONDS);
		assertTrue(toBob.contains("\"payload\":\"MOVING;d_7\",\"chat_line\":\"hi\""));
		// After ann reports ready, bob's game_event 6 makes ann's waiting move come back in
		// GAME_WON_STATE.
		game.makeGameMove(id, null, SKTurnBasedGame.READY_TO_PLAY_EVENT, null);
		http("api/tbgame/move", bob, "game_id", id, "game_event", "6");
		assertEquals(SKTurnBasedGame.GAME_WON_STATE, ((TBGameMoveResponse) rec.take("move")).getGameState());
	}

	@Test
	public void aWaitAnsweredWithState50IsAnsweredWithStillHere() throws Exception {
		String id = joinBobsMatch();
		// A 100 ms server wait ends ann's waiting move quickly, and the SDK has to send it again.
		server.setWaitMillis(100);
		game.makeGameMove(id, null, SKTurnBasedGame.READY_TO_PLAY_EVENT, null);
		// A one-slot array lets the lambdas keep the first sending thread from one check to the
		// next.
		Thread[] first = new Thread[1];
		// one look at the wire per check: a request can end between two
		await(() -> {
			List<Thread> now = sending("api/tbgame/move");
			return now.size() == 1 && (first[0] = now.get(0)) != null;
		});
		// A different live thread on the same path means the first request ended and the move was
		// sent again.
		await(() -> {
			List<Thread> now = sending("api/tbgame/move");
			return now.size() == 1 && now.get(0) != first[0];
		});
		// Only now does bob move, so the resent request, not the first, carries his payload to
		// ann.
		http("api/tbgame/move", bob, "game_id", id, "game_event", "3", "payload", "OK_TO_CONTINUE");
		TBGameMoveResponse move = rec.take("move");
		assertEquals(SKTurnBasedGame.GAME_STARTED_STATE, move.getGameState());
		assertEquals("OK_TO_CONTINUE", move.getPayload());
	}

	@Test
	public void aHostedMatchWaitsThroughReconnectionsUntilBobJoins() throws Exception {
		signIn("ann");
		// The short wait makes the server end ann's hosted wait soon, so she starts reconnecting.
		server.setWaitMillis(100);
		bridge(page(SKUI.TURN_BASED_GAMES_CREATE_NEW_GAME)).submitFee("10");
		rec.take("waiting");
		// Ann must already be reconnecting before bob exists, so the join below is answered on a
		// reconnect.
		await(() -> !sending("api/tbgame/reconnect").isEmpty());
		String bob = player("bob");
		// Bob reads the hosted match's id from the lobby with his own cookie and joins it
		// directly.
		String id = find(http("WEBVIEW/tbgame/lobby", bob), "joinTbGame\\('(\\w+)'\\)");
		http("api/tbgame/join", bob, "game_id", id);
		TBNewGameResponse start = rec.take("start");
		assertEquals(id, start.getGameId());
		// The fee typed into the create page comes back as a number on the start response.
		assertEquals(10, start.getFee());
		assertEquals("ann", start.getOwner().getUserName());
	}

	@Test
	public void practiceGamesAndGameItemsOfBothKinds() throws Exception {
		signIn("ann");
		SKTurnBasedGame tb = new SKTurnBasedGame(act, rec);
		// The ids in the messages run on across both game kinds: 1 for the turn-based practice,
		// then 2 for the single-player one.
		tb.startPractice();
		assertEquals("practice game 1 started", rec.take("practiceStart").getStatusMessage());
		tb.endPractice(1);
		assertEquals("practice game 1 ended", rec.take("practiceEnd").getStatusMessage());
		tb.useGameItem("hint");
		assertEquals("hint used, 2 left", rec.take("useItem").getStatusMessage());
		SKSinglePlayerGame sp = new SKSinglePlayerGame(act, rec);
		sp.startPractice();
		assertEquals("practice game 2 started", rec.take("practiceStart").getStatusMessage());
		sp.endPractice(120, 2);
		assertEquals("practice game 2 ended", rec.take("practiceEnd").getStatusMessage());
		sp.useGameItem("undo");
		assertEquals("undo used, 0 left", rec.take("useItem").getStatusMessage());
		// Both item requests go out before either is taken; each reply's two amounts must add up
		// to 2, so their order does not matter.
		tb.getUserGameItems();
		sp.getUserGameItems();
		for (int i = 0; i < 2; i++) {
			GetGameItemsResponse items = rec.take("items");
			assertEquals(2, items.getGameItemArray()[0].getAmount() + items.getGameItemArray()[1].getAmount());
		}
	}

	@Test
	public void aTournamentIsJoinedFromItsLobbyAndEnded() throws Exception {
		signIn("ann");
		SKSinglePlayerGame sp = new SKSinglePlayerGame(act, rec);
		WebView page = page(SKUI.TOURNAMENTS);
		// The tournament id is read from the lobby HTML with ann's cookie and joined through the
		// bridge, as the page's script would do.
		String tour = find(http("webview/spgame/lobby", SessionConfig.getInstance().getSessionCookie()), "joinSpGame\\('(\\w+)'\\)");
		bridge(page).joinSpGame(tour);
		SPJoinTournamentResponse joined = rec.take("join");
		assertEquals(tour, joined.getTourId());
		assertTrue(((Activity) page.getContext()).isFinishing());
		// The game is ended with the tour id and the game id from the join reply, and the end
		// reply must mark ann as leader.
		sp.endTournamentGame(tour, joined.getGameId(), 120, -1);
		assertTrue(((SPEndGameResponse) rec.take("end")).isLeader());
	}
}
