package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenvovex.api.operations.SdkHarness;
import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginDialog;

/** G8: the online profile signs in through the SDK's dialog (against the stand-in), then opens the SDK's screen. */
public class MenuOnlineProfileTest extends SdkHarness {

	@Test
	public void aButtonSignsInFirstThenOpensItsPageAndOnceSignedInOpensAtOnce() throws Exception {
		ScopaHome home = HomeTest.home();
		HomeTest.touch(home.findViewById(R.id.btn_online_profile));
		MenuOnlineProfile profile = Robolectric.buildActivity(MenuOnlineProfile.class, shadowOf(home).getNextStartedActivity()).setup().get();
		profile.findViewById(R.id.btn_profile).performClick();
		fill("mario", "secret", "Register");
		Intent[] page = new Intent[1];
		await(() -> (page[0] = shadowOf(profile).getNextStartedActivity()) != null);
		assertEquals(SKUIView.class.getName(), page[0].getComponent().getClassName());
		SKUIView view = Robolectric.buildActivity(SKUIView.class, page[0]).setup().get();
		WebView web = (WebView) ((ViewGroup) view.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(server.baseUrl() + "WEBVIEW/profile/get", shadowOf(web).getLastLoadedUrl());

		profile.findViewById(R.id.btn_leaderboard).performClick();
		assertEquals(SKUIView.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
		assertEquals(server.baseUrl() + "WEBVIEW/tbgame/leaderboard", SKUIView.homeUrl);
		assertFalse(ShadowDialog.getLatestDialog() instanceof LoginDialog);
	}
}
