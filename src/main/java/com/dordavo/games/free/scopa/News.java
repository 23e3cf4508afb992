/*
 * Shows a one-time news message in a popup-style screen with a header image and a single button.
 * Pressing the button saves a NEWS_01 flag in the ScopaMultiPrefFile preferences and closes the
 * screen.
 */
package com.dordavo.games.free.scopa;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class News extends Activity {
	
	private static final String TAG = "News";
	
	public static String news;
	
	boolean continueMusic;
	boolean isMusicEnabled;
	boolean isEffectsEnabled;
	int aboutToExit = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded from resources on each create, so the static field always holds the current
		// string.
		news = getString(R.string.news_01);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.error_handler);
		
		ImageView header = (ImageView) findViewById(R.id.header);
		header.setImageBitmap(null);
		// If the asset does not load, the header stays empty instead of failing.
		Bitmap bg_header = Utility.getBitmapFromAsset("face_imgpopup.jpg", getAssets());
		if (bg_header!=null) {
			header.setImageBitmap(bg_header);
		}
		
		TextView textView1 = (TextView) findViewById(R.id.textView1);
		textView1.setText(news);
		
		Button thanks = (Button) findViewById(R.id.sendCrash);
		thanks.setText("Thanks ;)");
		thanks.setOnClickListener(new View.OnClickListener() {
		   @Override
		   public void onClick(View view) {
		      byebye();
		   }
		});
	}
	
	public void byebye() {
		// commit writes synchronously, so the flag is saved before finish.
		SharedPreferences currentUserData = getSharedPreferences("ScopaMultiPrefFile", MODE_PRIVATE);
		SharedPreferences.Editor currentUserDataEditor = currentUserData.edit();
		currentUserDataEditor.putBoolean("NEWS_01", true);
		currentUserDataEditor.commit();
		finish();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		// Only the first back press is consumed; repeated key events fall through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
