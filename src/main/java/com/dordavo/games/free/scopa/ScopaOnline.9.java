package com.dordavo.games.free.scopa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.dordavo.common.networking.games.Carta;
import com.dordavo.common.networking.games.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Online Scopa match activity: end-of-hand handling, the dialogs shown on exit,
 * the view cleanup, and the background initialisation that picks table card
 * positions by screen height.
 */
public class ScopaOnline extends DordavoActivity{
	
	String TAVOLO;
	public long starTime, endTime;
	private static String TIPOLOGIA_CARTE;
	private static Chronometer mChronometer;
	private boolean continueMusic = false;
	
	public boolean NAPOLI = false;
	public int dealer = 1;
	public boolean RESUMED = false;
	
	private static int GAME_POINT_LIMIT;
	public boolean IS_SERVER;
	public boolean IS_CLIENT;
	private static int GAME_TYPE;
	
	int NUMERO_MANI;
	boolean active;
	RelativeLayout bg;
	HashMap<String, Float> cardsOnTheTableInclination;
	int current_and_points;
	int current_player_points;
	boolean isMusicEnabled;
	LastHandCards lastHandCards;
	private int position = 0;
	private int userHandCardCounter = 0;
	ArrayList<Carta> cardsTakenByPlayer = new ArrayList<Carta>();
	ArrayList<Carta> cardsTakenByAnd = new ArrayList<Carta>();
	public String PLAYER_NAME = "";
	public String AND_NAME = "";
	int scopePL = 0;
	int scopeAND = 0;
	
	
	/**
	 * Logs both players' captured cards, stops the clock, hands the match state to the score
	 * screen and finishes this activity.
	 */
	protected void handleHandOfTheHand()
	{
		
		Log.always("Scopa", "************* HAND FINISHED - RESULTS *****************");
		Log.always("Scopa", "SCOPE AND: "+scopeAND);
		Log.always("Scopa", "SCOPE PLAYER: "+scopePL);
		
		
		Log.always("Scopa", "### AND CARDS START ###");
		for (Carta carta : cardsTakenByAnd) {
			Log.always("Scopa", carta.getCarta());
		}
		Log.always("Scopa", "### AND CARDS END ###");
		
		Log.always("Scopa", "### PLAYER CARDS START ###");
		for (Carta carta : cardsTakenByPlayer) {
			Log.always("Scopa", carta.getCarta());
		}
		Log.always("Scopa", "### PLAYER CARDS END ###");

		
		Log.always("Scopa", "************* HAND FINISHED - RESULTS *****************");
		
		// The chronometer is stopped before its text is read for TIME, so the bundle gets the
		// final shown value.
		mChronometer.stop();
		endTime = SystemClock.elapsedRealtime();
		
		Log.v("Scopa", "endTime: "+endTime);
		 
		// The subtraction only makes sense if starTime was taken from SystemClock.elapsedRealtime,
		// the same clock as endTime.
		long elapsedTime = endTime - starTime;
		
		// The bundle carries the whole match state to PunteggioOnline, so each key must match the
		// name the receiving activity reads.
		Bundle b = new Bundle();
		b.putSerializable("cardsTakenByAnd", cardsTakenByAnd);
		b.putSerializable("cardsTakenByPlayer", cardsTakenByPlayer);
		b.putInt("DEALER", dealer);
		b.putString("TIME", ""+mChronometer.getText());
		b.putInt("PUNTI_SCOPE_PLAYER", scopePL);
		b.putInt("PUNTI_SCOPE_ANDROID", scopeAND);
		b.putLong("E_TIME", elapsedTime);
		b.putString("TIPOLOGIA_CARTE", TIPOLOGIA_CARTE);
		b.putString("TAVOLO", TAVOLO);
		b.putInt("GAME_POINT_LIMIT", GAME_POINT_LIMIT);
		b.putBoolean("NAPOLI", NAPOLI);
		b.putBoolean("RESUMED", RESUMED);
		b.putInt("current_player_points", current_player_points);
		b.putInt("current_and_points", current_and_points);
		b.putString("OPPONENT_NAME", AND_NAME);
		b.putInt("GAME_TYPE", GAME_TYPE);
		b.putBoolean("IS_SERVER", IS_SERVER);
		b.putBoolean("IS_CLIENT", IS_CLIENT);

		
	
		Intent intent = new Intent(this, PunteggioOnline.class);
		intent.putExtras(b);
		
		
		// This is cleared before startActivity so that the onPause fired when the score screen
		// covers this activity pauses the music.
		continueMusic=false;
		
		startActivity(intent);
		finish();
	}

	
	@Override
	protected void onPause() {
		// Music keeps playing across a pause only while continueMusic is true, and onResume always
		// sets it back to false.
		if(isMusicEnabled && !continueMusic)
    		MusicManager.pause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		if(isMusicEnabled)
    	{
			// Scopa games use one music track and every other game type uses the other.
			if(GAME_TYPE == GameInfo.SCOPA)
				MusicManager.start(this, 1);
			else
				MusicManager.start(this, 4);
    		continueMusic = false;
    	}
		super.onResume();
	}
	
	//DEALING WITH BACK PRESSED
	public boolean onKeyDown(int keyCode, KeyEvent event)	{    
  	    // Only the first key-down of a back press opens the dialog, while repeated events go to
  	    // super. Returning true consumes the key, so the activity stays open until the user
  	    // confirms.
  	    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))	    {
  	    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
            alt_bld.setMessage(R.string.exiting_online_match).setCancelable(
           		    false).setPositiveButton("Ok",
           		    new DialogInterface.OnClickListener() {
           		    public void onClick(DialogInterface dialog, int id) {
           		    ScopaOnline.this.finish();
           		    MultiGameManager.getInstance().doQuitGame();
           		    active = false;           		
           		    }
           		    }).setNegativeButton("Cancel",
           		    new DialogInterface.OnClickListener() {
           		    public void onClick(DialogInterface dialog, int id) {
           		    dialog.cancel();
           		    }
           		    });
            AlertDialog alert = alt_bld.create();
            alert.setTitle("Exiting match");
            alert.setIcon(android.R.drawable.ic_dialog_alert);
            alert.show();
	        return true;
	     }	    
	    return super.onKeyDown(keyCode, event);
	}
	
	//SHOWS THE UNLICENSED DIALOG ONCE THE LIMIT DATE HAS PASSED
	private void doCheck()
	{
		Log.v("EmergencyNumber", "in do check!!!");
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try
		{
			Date now = new Date();
			// The limit date is parsed as midnight of that day in the device time zone, and the
			// dialog appears any time strictly after it. If the date fails to parse, the error is
			// only printed and no dialog is shown.
			Date checkdate = sdf.parse(GameInfo.LIMIT_DATE);
			if(now.compareTo(checkdate) > 0)
			{
				AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
				alt_bld.setTitle(R.string.unlicensed_dialog_title).setMessage(R.string.unlicensed_dialog_body).setCancelable(
		       		    false).setPositiveButton(R.string.buy_button,
		       		    new DialogInterface.OnClickListener() {
		       		    public void onClick(DialogInterface dialog, int which) {
		       		    	Intent marketIntent = new Intent("android.intent.action.VIEW",
		       		    			Uri.parse("http://market.android.com/details?id=com.dordavo.games.free.scopa"));
		       		    	startActivity(marketIntent);
		       		    	finish();
		       		    }
		       		    }).setNegativeButton(R.string.quit_button,
		       		    new DialogInterface.OnClickListener() {
		       		    public void onClick(DialogInterface dialog, int which) {
		       		    	finish();
		       		    }
		       		    });
		        AlertDialog alert = alt_bld.create();
		        alert.setTitle("Exiting match");
		        alert.setIcon(android.R.drawable.ic_dialog_alert);
		        alert.show();
			}
		}
		catch(ParseException e)
		{
			e.printStackTrace();
		}
	}
	
	public void handleGameWon()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		// The dialog cannot be cancelled, so only Ok closes it, and the music is paused only when
		// it is enabled.
		alt_bld.setMessage(R.string.someone_exiting_online_match).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	if(isMusicEnabled)
       		    		MusicManager.pause();
       		    	finish();
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	}
	
	public void handleGameLost()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.you_exiting_online_match).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	if(isMusicEnabled)
       		    		MusicManager.pause();
       		    	finish();
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	}
	
	public void handleError()
	{
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(R.string.connection_lost).setCancelable(
       		    false).setPositiveButton("Ok",
       		    new DialogInterface.OnClickListener() {
       		    public void onClick(DialogInterface dialog, int id) {
       		    	// Any exception while pausing music or finishing is swallowed, so the click
       		    	// handler never throws.
       		    	try {
       		    		if(isMusicEnabled)
       		    			MusicManager.pause();
       		    		
       		    		finish();
       		    	}
       		    	catch(Exception e)
       		    	{}
       		    }
       		    });
        AlertDialog alert = alt_bld.create();
        alert.setTitle("Exiting match");
        alert.setIcon(android.R.drawable.ic_dialog_alert);
        alert.show();
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		destroyAll();
	}

	
	/**
	 * This only drops the bitmap and keeps the view in the layout, while deleteView also detaches
	 * it from bg. Any exception, including one from a null view, is swallowed.
	 */
	private void removeView(ImageView myView)
	{
		try
		{
			myView.setImageBitmap(null);
		}
		catch(Exception e)
		{}
	}
	
	private void deleteView(ImageView myView)
	{
		try
		{
			bg.removeView(myView); 
	    	myView.destroyDrawingCache();
	    	myView.setImageBitmap(null);
		}
		catch(Exception e){e.printStackTrace();}
	}
	
	public void destroyAll()
	{
		Log.always("Scopa", "DESTROYING ALL VIEW IN SCOPA");
		final RelativeLayout bg;
		
		bg = this.bg; 
		
		try
		{		
			if(bg!=null)
			{
				if(bg.getBackground()!=null)
					bg.getBackground().setCallback((android.graphics.drawable.Drawable.Callback)null);
				
				// The child count is read once, and removeAllViews comes only after the loop, so
				// the indices stay valid throughout.
				int all_views = bg.getChildCount();
				for(int i=0;i<all_views;i++)
				{
					View v = (View)bg.getChildAt(i);
					
					Log.always("Scopa", "VIEW: "+v);
					
					if(v instanceof ImageView)
					{
						Log.always("Scopa", "VIEW: "+v+" instanceof ViewImage");
						if(((ImageView)v).getDrawable()!=null)
							((ImageView)v).getDrawable().setCallback(null);
					}
					else
					{
						Log.always("Scopa", "VIEW: "+v+" NOT instanceof ViewImage");
						v.destroyDrawingCache();
					}
				}
				
				bg.removeAllViews();
				return;
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Shows a spinner that cannot be cancelled while the positions are computed in the background,
	 * then places the cards on the table.
	 */
	private class InitializeScopa extends AsyncTask<String, Void, Object>{

		ProgressDialog pbarDialog = new ProgressDialog(ScopaOnline.this);
		/**
		 * This shadows the activity field of the same name and holds the value passed to the
		 * constructor.
		 */
		boolean isMusicEnabled;
		
		public InitializeScopa(boolean isMusicEnabled) {
			super();
			this.isMusicEnabled = isMusicEnabled;
			pbarDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pbarDialog.setMessage("Initializing Scopa...");
			pbarDialog.setCancelable(false);
			pbarDialog.show();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			
			// The cards are put on the table only after the dialog is dismissed, and any exception
			// from either step is swallowed.
			if(pbarDialog!=null)
    		{
    			try
    			{
    				if(pbarDialog.isShowing())
    	    			pbarDialog.dismiss();
    				
    				//show the cards on the table
    				putCardsOnTable();
    			}
    			catch(Exception e)
    			{}
    		}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected Object doInBackground(String... arg0) {
			// A new LastHandCards is built on every initialisation, and it takes the names as they
			// stand now, so PLAYER_NAME and AND_NAME must be set before this task runs.
			lastHandCards = new LastHandCards(); 
			lastHandCards.setPlayerName(PLAYER_NAME);
			lastHandCards.setAndName(AND_NAME);
			
			cardsOnTheTableInclination = new HashMap<String, Float>();
			DisplayMetrics screen = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(screen);
			
			int height = screen.heightPixels;
			int width = screen.widthPixels;
			int checkHeight = height;
			// The screen height in pixels picks one layout family, and each branch calls its set
			// method together with all three fill methods so player, opponent and initial
			// positions always match. For example, a height of 480 uses the Hvga set, 1000 the
			// Tablet set and 1200 the Xwvga set. Any height not matched by a branch, including
			// 1300 and above, gets the Wvga set.
			if(checkHeight<380)
			{
				setQvgaPositions();
				fillQvgaTableCardPositionPlayer();
				fillQvgaTableCardPositionAnd();
				fillQvgaTableCardsInitialPositions();
			}else if(checkHeight>=380 && checkHeight<450){
				setQvgaNormalPositions();
				fillQvgaNormalTableCardPositionPlayer();
				fillQvgaNormalTableCardPositionAnd();
				fillQvgaNormalTableCardsInitialPositions();
			}else if(checkHeight>=450 && checkHeight<700){
				setHvgaPositions();
				fillHvgaTableCardPositionPlayer();
				fillHvgaTableCardPositionAnd();
				fillHvgaTableCardsInitialPositions();
			}else if(checkHeight>700 && checkHeight<900){
				setWvgaPositions();
				fillWvgaTableCardPositionPlayer();
				fillWvgaTableCardPositionAnd();
				fillWvgaTableCardsInitialPositions();
			}else if(checkHeight>900 && checkHeight<970){
				setQhdPositions();
				fillQhdTableCardPositionPlayer();
				fillQhdTableCardPositionAnd();
				fillQhdTableCardsInitialPositions();
			}else if(checkHeight >=970 && checkHeight<1100){
				setTabletPositions();
				fillTabletTableCardPositionPlayer();
				fillTabletTableCardPositionAnd();
				fillTabletTableCardsInitialPositions();
			}else if(checkHeight >=1100 && checkHeight<1300){
				setXwvgaPositions();
				fillXwvgaTableCardPositionPlayer();
				fillXwvgaTableCardPositionAnd();
				fillXwvgaTableCardsInitialPositions();
			}else{
				setWvgaPositions();
				fillWvgaTableCardPositionPlayer();
				fillWvgaTableCardPositionAnd();
				fillWvgaTableCardsInitialPositions();
			}

			// These counters are reset after the positions are filled, so the match starts at hand
			// one with both position and the user hand card counter at zero.
			NUMERO_MANI = 1;
			mChronometer.stop();
			position = 0;
			userHandCardCounter=0;
			return null;
		}
		
	}
	
	
	
}
