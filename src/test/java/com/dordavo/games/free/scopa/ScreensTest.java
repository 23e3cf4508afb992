/*
 * Opens screens through intents, as the running program would, and checks each one against the
 * manifest before building it. The helpers shown and text are shared with the other tests of this
 * package. The single test opens News, which records a preference once dismissed. It then opens
 * MenuOnMultiplayerServer, which shows a player name set beforehand next to the default match
 * settings.
 */
package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Screens opened as their callers open them, each checked to be declared: News and
 * MenuOnMultiplayerServer, which nothing starts, open when started.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/** The screen that the intent names, after checking that the manifest declares it. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// A caller that aims its intent at another class fails here, instead of building the wrong
		// screen.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// resolveActivity gives null for an activity that the manifest does not declare.
		assertNotNull(screen + " declared", RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/**
	 * Builds an explicit intent for the class; a null bundle leaves the intent without extras.
	 */
	static <T extends Activity> T open(Class<T> screen, Bundle extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		return open(screen, extras == null ? intent : intent.putExtras(extras));
	}

	static void shown(Activity screen, int... ids) {
		for (int id : ids) {
			View view = screen.findViewById(id);
			// The message is the view's resource entry name, so a failure tells which view was
			// missing or hidden.
			assertTrue(screen.getResources().getResourceEntryName(id), view != null && view.isShown());
		}
	}

	static String text(Activity screen, int id) {
		// Throws ClassCastException if the id belongs to a view that is not a TextView.
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void newsAndTheOldHostScreenOpenWhenStarted() {
		News news = open(News.class, (Bundle) null);
		shown(news, R.id.header, R.id.textView1, R.id.sendCrash);
		assertEquals(news.getString(R.string.news_01), text(news, R.id.textView1));
		news.findViewById(R.id.sendCrash).performClick();
		assertTrue(news.isFinishing());
		// The click both finishes News and writes NEWS_01 as true to the ScopaMultiPrefFile
		// preferences.
		assertTrue(news.getSharedPreferences("ScopaMultiPrefFile", 0).getBoolean("NEWS_01", false));

		// Set before the screen opens, so that the server_name field shows it.
		MultiGameManager.getInstance().setPlayerName("mario");
		MenuOnMultiplayerServer host = open(MenuOnMultiplayerServer.class, (Bundle) null);
		shown(host, R.id.btn_server, R.id.server_name, R.id.game_points, R.id.net_game_type, R.id.napoli);
		// The other three fields show their defaults: 11 points, Scopa and No.
		assertEquals("mario 11 Scopa No", text(host, R.id.server_name) + " " + text(host, R.id.game_points) + " "
				+ text(host, R.id.net_game_type) + " " + text(host, R.id.napoli));
	}
}
