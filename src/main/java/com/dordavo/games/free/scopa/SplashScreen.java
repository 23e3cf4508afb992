/*
 * Full-screen splash activity that slides the logo in from the right with a bounce, then opens
 * ScopaHome and finishes itself. onCreate picks the layout and builds the TranslateAnimation. When
 * the slide ends, its listener posts a 400 ms delayed task that starts the next activity. The Back
 * key is swallowed meanwhile.
 */
package com.dordavo.games.free.scopa;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

public class SplashScreen extends DordavoActivity {
	 protected boolean _active = true;
     protected int _splashTime = 1200;
     String LOG = "Splash";
     AnimationDrawable splash;
     @Override
     public void onCreate(Bundle savedInstanceState) {
    	 	super.onCreate(savedInstanceState);
      		// requestWindowFeature has to run before setContentView, so the title bar is dropped
      		// here before any layout is chosen.
      		requestWindowFeature(Window.FEATURE_NO_TITLE);
      		
      		// remove status bar
      		this.getWindow().setFlags(
      			    WindowManager.LayoutParams.FLAG_FULLSCREEN,
      			    WindowManager.LayoutParams.FLAG_FULLSCREEN);
      		
      		DisplayMetrics dm = new DisplayMetrics();
      		getWindowManager().getDefaultDisplay().getMetrics(dm);
      		// This places the logo off screen to the right. On a 480 px wide display with scaled
      		// density 1.5 it starts at 720 px and slides back to its layout position 0.
      		float logoStartX = dm.widthPixels * dm.scaledDensity;
      		int currentVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
      		// On DONUT and later, GameUtilityBackwords picks the layout from the display height.
      		// Older platforms always get the plain splash_screen layout.
      		if (currentVersion>= Build.VERSION_CODES.DONUT) {
      			int checkHeight = dm.heightPixels;
      			int result = GameUtilityBackwords.getStandardLayout(getResources(),checkHeight,R.layout.splash_screen);
      			setContentView(result);
      			
      		} else {
      			int result = R.layout.splash_screen;
      			setContentView(result);
      		}
            
             final View imView = findViewById(R.id.logo);
             Animation slideAnim = new TranslateAnimation(logoStartX,0,0,0);
             // From start to hand-off: a 100 ms offset, a 1300 ms slide and a 400 ms delay, about
             // 1.8 s before ScopaHome opens.
             slideAnim.setDuration(1300);
             slideAnim.setStartOffset(100);
             
             // If the bounce interpolator can't be loaded, the exception is ignored and the slide
             // runs without it.
             try {
            	 Interpolator inter = AnimationUtils.loadInterpolator(this, android.R.anim.bounce_interpolator);
            	 slideAnim.setInterpolator(inter);
             } catch (Exception e) {}
             
             slideAnim.setAnimationListener(new Animation.AnimationListener() {
             	@Override
				public void onAnimationStart(Animation animation) {
             	}
             	@Override
				public void onAnimationRepeat(Animation animation) {

             	}
             	@Override
				public void onAnimationEnd(Animation animation) {
         			Handler handler = new Handler();
         			handler.postDelayed(new Runnable() {
         				@Override
						public void run() {
         					// Use an intent to launch an activity from the Android system
         					Intent intent = new Intent(SplashScreen.this, ScopaHome.class);
         					startActivity(intent);
         					finish();
         				}
         			}, (long)400);
             	}
             });
             imView.startAnimation(slideAnim);
   }
      	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
      		// Only the first Back press is consumed, so the splash can't be dismissed early.
      		// Held-key repeats and other keys go to the default handling.
      		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
      			return true;
      		} else {
      			return super.onKeyDown(keyCode, event);
      		}
      	}
}
