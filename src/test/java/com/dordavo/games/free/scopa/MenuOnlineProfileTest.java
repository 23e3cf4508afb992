package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvovex.api.operations.SdkHarness;
import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import java.util.concurrent.FutureTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginDialog;
import unnamed.SessionConfig;

/**
 * The online profile signs in through the SDK's dialog (against the stand-in), then opens the SDK's
 * screens; a match joined from Resume's lobby reaches the table.
 */
public class MenuOnlineProfileTest extends SdkHarness {

	@Test
	public void aButtonSignsInFirstThenOpensItsPageAndOnceSignedInOpensAtOnce() throws Exception {
		MultiGameManager.getInstance().setTbg(null); // a run in which the online menu was never opened
		ScopaHome home = HomeTest.home();
		HomeTest.touch(home.findViewById(R.id.btn_online_profile));
		MenuOnlineProfile profile = Robolectric.buildActivity(MenuOnlineProfile.class, shadowOf(home).getNextStartedActivity()).setup().get();
		profile.findViewById(R.id.btn_profile).performClick();
		fill("mario", "secret", "Register");
		Intent[] page = new Intent[1];
		// Polls until the profile activity has started its next activity, the SDK page that
		// follows the sign-in.
		await(() -> (page[0] = shadowOf(profile).getNextStartedActivity()) != null);
		assertEquals(SKUIView.class.getName(), page[0].getComponent().getClassName());
		SKUIView view = Robolectric.buildActivity(SKUIView.class, page[0]).setup().get();
		WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.baseUrl() + "WEBVIEW/profile/get", shadowOf(web).getLastLoadedUrl());

		profile.findViewById(R.id.btn_leaderboard).performClick();
		assertEquals(SKUIView.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		// homeUrl is a static field, so it shows which page the leaderboard button chose before
		// any SKUIView is built for it.
		assertEquals(server.baseUrl() + "WEBVIEW/tbgame/leaderboard", SKUIView.homeUrl);
		// Already signed in, the button opens its page without a new login dialog.
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);

		// Resume: luigi's open match, joined from the lobby page, runs the set-up handshake to the table
		String luigi = player("luigi"), lobby = "WEBVIEW/tbgame/lobby", move = "api/tbgame/move";
		// Started as a FutureTask so that luigi's create can be awaited only after the join below.
		FutureTask<String> created = later("api/tbgame/create", luigi, "fee", "10");
		profile.findViewById(R.id.btn_resume).performClick();
		SKUIView resume = OnlineMatchTest.next(profile, SKUIView.class);
		String cookie = SessionConfig.getInstance().getSessionCookie();
		// The lobby page, fetched with this user's session cookie, is polled until it lists
		// luigi's match with fee 10.
		await(() -> http(lobby, cookie).contains("luigi, fee 10"));
		// The match id is taken from the joinTbGame call in the lobby's HTML.
		String id = find(http(lobby, cookie), "joinTbGame\\('(\\w+)'\\)");
		// Joins through the bridge object of the Resume page's WebView, with that id.
		bridge((WebView) ((ViewGroup) resume.findViewById(android.R.id.content)).getChildAt(0)).joinTbGame(id);
		await(created::isDone);
		// Luigi sends event 1 with READY_TO_PLAY_EVENT; the reply must carry this side's
		// SEND_ME_INFO.
		FutureTask<String> heard = later(move, luigi, "game_id", id, "game_event", "1", "payload", "READY_TO_PLAY_EVENT");
		OnlineMatchTest.play(heard::isDone);
		assertTrue(heard.get().contains("\"payload\":\"SEND_ME_INFO\""));
		// Event 3 answers with the starting info: dealer 0, point limit 11, the deck from
		// OnlineMatchTest and luigi's name, which the table shows as AND_NAME.
		later(move, luigi, "game_id", id, "game_event", "3", "payload", "SEND_STARTING_INFO;DEALER_OWNER-0;GAME_POINT_LIMIT-11;NAPOLI-false;CARDS-"
				+ String.join(":", OnlineMatchTest.deck()) + ";OPPONENT_NAME-luigi;GAME_TYPE-0;");
		assertEquals("luigi", OnlineMatchTest.next(profile, ScopaOnline.class).AND_NAME);
	}
}
