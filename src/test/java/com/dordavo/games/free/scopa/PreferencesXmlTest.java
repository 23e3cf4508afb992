/*
 * Opens the settings screen and reads the key of each row of its list. It checks that every
 * expected key is there, then taps rows by their position in that key list. The prefs are read
 * back after each tap to see what was saved and what was refused.
 */
package com.dordavo.games.free.scopa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings list every preference; a tap saves it; a name that the code rejects is refused. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesXmlTest {

	@Test
	public void everyPreferenceShowsAndSavesAndARejectedNameBringsTheError() {
		PreferencesXml settings = Robolectric.buildActivity(PreferencesXml.class).setup().get();
		// The default shared preferences are where the screen stores what the user picks, so the
		// saved values are read back from here.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(settings);
		ListView list = settings.getListView();
		List<String> keys = new ArrayList<String>();
		// Keys are gathered by row so that each row can be found by key, without depending on its
		// position in the list.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			keys.add(((Preference) list.getAdapter().getItem(i)).getKey());
		}
		for (String key : new String[] { "enable_game_sound_key", "enable_game_sound_music_key", "enable_game_sound_effects_key",
				"sound_preference", "editNameTextPref", "editAndNameTextPref", "card_list_preference", "game_bg_preference",
				"game_limit_list_preference", "cpu_level_preference", "enable_napoli" }) {
			assertTrue(key, keys.contains(key));
		}
		// The false default passed to getBoolean means the check holds only if the tap saved true.
		list.performItemClick(null, keys.indexOf("enable_napoli"), 0);
		assertTrue(prefs.getBoolean("enable_napoli", false));

		EditTextPreference name = (EditTextPreference) settings.findPreference("editNameTextPref");
		// A name with a space is refused: the error dialog shows its message, and the null default
		// below shows that nothing was stored.
		type(list, keys.indexOf("editNameTextPref"), name, "Mario Rossi");
		assertEquals(settings.getString(R.string.edit_name_preference_error), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(prefs.getString("editNameTextPref", null));
		// A name made of letters, digits and an underscore is saved exactly as typed.
		type(list, keys.indexOf("editNameTextPref"), name, "Mario_1");
		assertEquals("Mario_1", prefs.getString("editNameTextPref", null));
	}

	/** Opens the name's dialog from the list, types the text and presses OK. */
	private static void type(ListView list, int position, EditTextPreference name, String text) {
		list.performItemClick(null, position, 0);
		// The dialog exists only once the row click has opened it, so this read must follow the
		// click.
		AlertDialog dialog = (AlertDialog) name.getDialog();
		name.getEditText().setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work that the OK click posted, so the save or the refusal has happened before
		// the caller checks it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
