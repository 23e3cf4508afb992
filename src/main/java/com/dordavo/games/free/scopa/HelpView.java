/*
 * Builds the screen in code rather than from a layout: one padded TextView holds four string
 * resources separated by blank lines, and a ScrollView wraps it so long help text can be scrolled.
 */
package com.dordavo.games.free.scopa;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Shows the help text and the about text, one after the other.
 */
public class HelpView extends DordavoActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setPadding(10, 10, 10, 10);
		text.setText(getText(R.string.help_dialog_title));
		text.append("\n\n");
		text.append(getText(R.string.help_dialog_body));
		text.append("\n\n");
		text.append(getText(R.string.menu_about));
		text.append("\n\n");
		text.append(getText(R.string.menu_about_text));
		// A ScrollView takes a single child, so all four texts are joined into one TextView
		// instead of being added as separate views.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
