/*
 * Checks sign-in through the shared harness: each test builds SKAuthentication, answers the
 * sign-in dialog by typing into it, and takes callbacks from the recorder, which waits on the main
 * looper until the named one arrives.
 */
package com.zenvovex.api.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoginDialog;

/**
 * Sign-in through the dialog, the silent sign-in with the saved credentials, logout, and a
 * refused password.
 */
public class SKAuthenticationTest extends SdkHarness {

	@Test
	public void registersThenLogsInSilentlyAfterLogout() throws Exception {
		assertFalse(SKAuthentication.isCurrentUser("ann"));
		assertEquals(0, signIn("Ann").getStatusCode());
		assertTrue(SKAuthentication.isLoggedIn());
		// Registered as Ann, the user is still matched as the current user by ann.
		assertTrue(SKAuthentication.isCurrentUser("ann"));
		auth().logout();
		assertEquals(0, rec.take("logout").getStatusCode());
		assertFalse(SKAuthentication.isLoggedIn());
		// No dialog input follows, so login() has to succeed with the credentials kept from the
		// first sign-in.
		auth().login();
		assertEquals(0, rec.take("login").getStatusCode());
		assertTrue(SKAuthentication.isLoggedIn());
		// Counting LoginDialogs among all dialogs shown proves that only the first sign-in showed
		// one and the later login added none.
		int dialogs = 0;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			dialogs += dialog instanceof LoginDialog ? 1 : 0;
		}
		assertEquals(1, dialogs);
	}

	@Test
	public void aWrongPasswordBringsTheErrorDialogThenTheSignInAgain() throws Exception {
		player("ann");
		auth().login();
		Dialog signIn = ShadowDialog.getLatestDialog();
		fill("ann", "wrong", "Log in");
		// The refused password comes back on the login callback with status 3, and no session or
		// current user is left set.
		assertEquals(3, rec.take("login").getStatusCode());
		assertFalse(SKAuthentication.isLoggedIn());
		assertFalse(SKAuthentication.isCurrentUser("ann"));
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("wrong username or password", shadowOf(error).getMessage().toString());
		// The neutral button must reopen sign-in as a new LoginDialog, not show the first one
		// again, hence assertNotSame.
		error.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		await(() -> ShadowDialog.getLatestDialog() instanceof LoginDialog);
		assertNotSame(signIn, ShadowDialog.getLatestDialog());
	}
}
