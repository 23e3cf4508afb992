/*
 * Opens the SDK's web screens and checks the URL each loads, drives a server pop-up into a payment
 * dialog, and sends an SMS from a page's JavaScript bridge. Each screen starts an SKUIView
 * activity that the harness builds by hand. The pop-up arrives in a reply handed straight to
 * ApiManager, while a fake server records each path and forwards the request to the test server.
 */
package com.zenvovex.api.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.telephony.SmsManager;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

import java.util.List;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.ApiManager;
import unnamed.ApiRequest;

/**
 * The SDK's web screens, a server pop-up and the payment that it leads to, and an SMS
 * payment from a page.
 */
public class SKUITest extends SdkHarness {

	/**
	 * Indexed by screen code: each entry is the path that screen loads, and null marks a code that
	 * showScreen refuses.
	 */
	private static final String[] PAGES = { "WEBVIEW/screens/main", "WEBVIEW/buddies/get", "WEBVIEW/profile/get", "WEBVIEW/catalog/show", null, null,
			"WEBVIEW/coins/show", "WEBVIEW/tbgame/lobby", "webview/spgame/lobby", null, "WEBVIEW/achievement/get", "WEBVIEW/tbgame/choosefee",
			"WEBVIEW/tbgame/leaderboard", "WEBVIEW/spgame/leaderboard" };

	@Test
	public void eachScreenOpensItsPageAfterASignInAndAnUnknownCodeIsRefused() throws Exception {
		// Only the constructor runs here; login is never called.
		auth(); // as the game does first: it keeps the app's details for the sign-in
		// With no sign-in yet, asking for a screen shows the sign-in dialog first, and the page
		// opens once the user has registered.
		new SKUI(act, rec).showScreen(SKUI.TURN_BASED_GAMES_LOBBY);
		fill("ann", "pw", "Register");
		assertEquals(server.baseUrl() + PAGES[7], shadowOf(opened()).getLastLoadedUrl());
		// Codes 4, 5 and 9 hold null, so each must give an error callback with 5006 and start no
		// activity.
		for (int screen = 0; screen < PAGES.length; screen++) {
			if (PAGES[screen] == null) {
				new SKUI(act, rec).showScreen(screen);
				assertEquals(5006, rec.take("error").getStatusCode());
				assertNull(shadowOf(act).getNextStartedActivity());
			} else {
				assertEquals(server.baseUrl() + PAGES[screen], shadowOf(page(screen)).getLastLoadedUrl());
			}
		}
	}

	@Test
	public void aPopUpsOfferIsRefusedWhenConfirmedAndCancelledOnCancel() throws Exception {
		signIn("ann");
		List<String> sent = new Vector<>();
		// Each path is recorded, then the request is forwarded with its cookie and body so that
		// the test server still answers it.
		fake(exchange -> {
			String path = exchange.getRequestURI().getPath().substring(1);
			sent.add(path);
			return send(path, exchange.getRequestHeaders().getFirst("Cookie"), new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
		});
		// The same pop-up is handled twice, answered OK and then CANCEL; the recorded paths show
		// OK sending a confirm and CANCEL sending a cancel.
		for (String answer : new String[] { "OK", "CANCEL" }) {
			// The stand-in sends no pop-ups: a reply with one and no reply message is handed to ApiManager here.
			// Its image is empty: the dialog's built-in icon is no PNG that Robolectric can draw.
			ApiRequest request = new ApiRequest(82);
			request.setContext(act);
			request.setListener(rec);
			request.complete("{\"popups\":[{\"title\":\"Store\",\"message\":\"Coins on sale\",\"image\":\"\",\"buttons\":[{\"type\":60,\"value\":\"Buy\",\"data\":\"1\"}]}]}");
			ApiManager.getInstance().handleResponse(request);
			Dialog popUp = ShadowDialog.getLatestDialog();
			assertEquals("Store\nCoins on sale\nBuy\n", text(popUp));
			// Clicking Buy sends the offer request, and its reply opens a new dialog.
			click(popUp, "Buy");
			await(() -> ShadowDialog.getLatestDialog() != popUp);
			Dialog payment = ShadowDialog.getLatestDialog();
			assertEquals("Payment Request\nBuy 100 coins for 0.99 EUR?\nOK\nCANCEL\n", text(payment));
			click(payment, answer);
			settle();
			// The payment dialog stays the latest one, so neither answer opens another dialog.
			assertSame(payment, ShadowDialog.getLatestDialog());
		}
		assertEquals(List.of("api/catalog/offer", "api/payment/confirm", "api/catalog/offer", "api/payment/cancel"), sent);
		// Neither pass sends any callback to the listener.
		assertTrue(rec.names.isEmpty());
	}

	@Test
	public void anSmsPaymentIsSentFromAPage() throws Exception {
		signIn("ann");
		JavaScriptInterface bridge = bridge(page(SKUI.COINS));
		// Only the first number is sent; the second leads to the toast that the wait looks for,
		// while smsSent stays true from the first.
		bridge.sendSms("+39123456", "PAY 100", "Thank you");
		bridge.sendSms("39-123", "PAY 100", "Thank you");
		await(() -> "Unable to send SMS.".equals(ShadowToast.getTextOfLatestToast()));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("+39123456", sms.getDestinationAddress());
		assertEquals("PAY 100", sms.getText());
		assertTrue(bridge.smsSent);
	}
}
