/*
 * Chooses a screen-specific variant of a layout resource from the screen size class in the device
 * configuration and a pixel height passed in by the caller. getStandardLayout decides which of two
 * size buckets applies, if any. getLayout then maps a base layout id plus that bucket to the
 * matching _large_mdpi or _qhd resource, and returns the base id when nothing matches. A small
 * helper also forwards a memory-release request to a WebView.
 */
package com.dordavo.games.free.scopa;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.webkit.WebView;

import com.dordavo.common.networking.games.Log;

public class GameUtilityBackwords {

	/**
	 * Bucket codes passed from getStandardLayout to getLayout; they are only compared with each
	 * other and are never used as resource ids.
	 */
	private static final int LAYOUT_LARGE_700_900 = 0;
	private static final int LAYOUT_NORMAL_960 = 1;
	
	
	/**
	 * Returns standardLayout unchanged unless a bucket applies; checkHeight is in pixels, since
	 * MenuMultiOnMain passes metrics.heightPixels.
	 */
	public static int getStandardLayout( Resources resources , int checkHeight, int standardLayout) {
		int retVal=standardLayout;

		// These branches only log the size class and have no effect on the result.
		if ((resources.getConfiguration().screenLayout
        	& Configuration.SCREENLAYOUT_SIZE_MASK) 
        	== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			Log.always("GameUtilityBackwords", "LARGE");
		}else if ((resources.getConfiguration().screenLayout
		        	& Configuration.SCREENLAYOUT_SIZE_MASK)
		        	== Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			Log.always("GameUtilityBackwords", "NORMAL");
		}else if ((resources.getConfiguration().screenLayout
		        	& Configuration.SCREENLAYOUT_SIZE_MASK)
		        	== Configuration.SCREENLAYOUT_SIZE_SMALL) {
			Log.always("GameUtilityBackwords", "SMALL");
		}else if ((resources.getConfiguration().screenLayout
		        	& Configuration.SCREENLAYOUT_SIZE_MASK)
		        	== Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
			Log.always("GameUtilityBackwords", "UNDEFINED");
		}
		
		// Bounds are exclusive: a LARGE screen with height 800 gets the large bucket, while height
		// 700 or 900 gets none.
		if (((resources.getConfiguration().screenLayout
        	& Configuration.SCREENLAYOUT_SIZE_MASK) 
        	== Configuration.SCREENLAYOUT_SIZE_LARGE) && (checkHeight > 700 && checkHeight < 900)) {
			Log.always("GameUtilityBackwords", "Loading LAYOUT_LARGE_700_900");
			retVal = getLayout(standardLayout, LAYOUT_LARGE_700_900);
		}else if (((resources.getConfiguration().screenLayout
		        	& Configuration.SCREENLAYOUT_SIZE_MASK) 
		        	== Configuration.SCREENLAYOUT_SIZE_NORMAL) && (checkHeight > 900 && checkHeight < 970)) {
			Log.always("GameUtilityBackwords", "Loading LAYOUT_NORMAL_960");
			retVal = getLayout(standardLayout, LAYOUT_NORMAL_960);
		}else if ((checkHeight > 900 && checkHeight < 970)) {
			Log.always("GameUtilityBackwords", "Loading LAYOUT_NORMAL_960 2");
			retVal = getLayout(standardLayout, LAYOUT_NORMAL_960);
		}

		return retVal;
	}
	
	/**
	 * Walks a fixed chain of known base layouts. A base id not in the chain, or a bucket code
	 * other than the two constants, leaves originalLayout as the result. For example, home with
	 * LAYOUT_NORMAL_960 yields home_qhd.
	 */
	private static int getLayout(int originalLayout , int layoutSize) {
		int retlayout=originalLayout;
		
		if (originalLayout == R.layout.splash_screen) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.splash_screen_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.splash_screen_qhd;
			}
		}else if (originalLayout == R.layout.show_last_hand) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.show_last_hand_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.show_last_hand_qhd;
			}
		}else if (originalLayout == R.layout.home) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.home_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.home_qhd;
			}
		}else if (originalLayout == R.layout.online_profile) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.online_profile_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.online_profile_qhd;
			}
		}else if (originalLayout == R.layout.scopa) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.scopa_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.scopa_qhd;
			}
		}else if (originalLayout == R.layout.choose_taken) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.choose_taken_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.choose_taken_qhd;
			}
		}else if (originalLayout == R.layout.multi_server_client) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.multi_server_client_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.multi_server_client_qhd;
			}
		}else if (originalLayout == R.layout.multi_join_match) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.multi_join_match_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.multi_join_match_qhd;
			}
		}else if (originalLayout == R.layout.multi_host_match) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.multi_host_match_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.multi_host_match_qhd;
			}			
		}else if (originalLayout == R.layout.multiplayer_punteggio) {
			if (layoutSize == LAYOUT_LARGE_700_900) {
				retlayout=R.layout.multiplayer_punteggio_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				retlayout=R.layout.multiplayer_punteggio_qhd;
			}
		}else if (originalLayout == R.layout.tre_carte) {
			// Only this entry logs which variant it picked.
			Log.always("GameUtilityBackwords", "tre_carte");
			if (layoutSize == LAYOUT_LARGE_700_900) {
				Log.always("GameUtilityBackwords", "tre_carte_large_mdpi");
				retlayout=R.layout.tre_carte_large_mdpi;
			}
			else  if (layoutSize == LAYOUT_NORMAL_960) {
				Log.always("GameUtilityBackwords", "tre_carte_qhd");
				retlayout=R.layout.tre_carte_qhd;
			}
		}
		
		
		return retlayout;
	}
	
	/**
	 * Delegates straight to WebView.freeMemory on the given view, which must not be null.
	 */
	public static void freeMemoryInWebView(WebView webview) {
		webview.freeMemory();
	}
	
}
