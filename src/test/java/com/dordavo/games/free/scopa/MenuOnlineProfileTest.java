package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import unnamed.ApiManager;
import unnamed.LoginDialog;
import unnamed.SessionConfig;

/** G8: the online profile signs in through the SDK's dialog (against the stand-in), then opens the SDK's screen. */
@RunWith(RobolectricTestRunner.class)
public class MenuOnlineProfileTest {

	private StandInServer server;

	@Before
	public void signedOut() throws Exception {
		server = StandInServer.start(0);
		ApiManager.setBaseUrl(server.baseUrl());
		SessionConfig.getInstance().setSandbox(false);
		SessionConfig.getInstance().setSessionCookie(null);
		SessionConfig.getInstance().setCredentials(null, null);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void aButtonSignsInFirstThenOpensItsPageAndOnceSignedInOpensAtOnce() throws Exception {
		ScopaHome home = HomeTest.home();
		HomeTest.touch(home.findViewById(R.id.btn_online_profile));
		MenuOnlineProfile profile = Robolectric.buildActivity(MenuOnlineProfile.class, shadowOf(home).getNextStartedActivity()).setup().get();
		profile.findViewById(R.id.btn_profile).performClick();
		LoginDialog signIn = (LoginDialog) ShadowDialog.getLatestDialog();
		LinearLayout fields = (LinearLayout) ((ViewGroup) signIn.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) fields.getChildAt(0)).setText("mario");
		((EditText) fields.getChildAt(1)).setText("secret");
		((Button) ((ViewGroup) fields.getChildAt(2)).getChildAt(1)).performClick(); // Register
		long end = System.currentTimeMillis() + 10000;
		Intent page;
		while ((page = shadowOf(profile).getNextStartedActivity()) == null) {
			assertTrue("no page opened", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertEquals(SKUIView.class.getName(), page.getComponent().getClassName());
		SKUIView view = Robolectric.buildActivity(SKUIView.class, page).setup().get();
		WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.baseUrl() + "WEBVIEW/profile/get", shadowOf(web).getLastLoadedUrl());

		profile.findViewById(R.id.btn_leaderboard).performClick();
		assertEquals(SKUIView.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertEquals(server.baseUrl() + "WEBVIEW/tbgame/leaderboard", SKUIView.homeUrl);
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
	}
}
