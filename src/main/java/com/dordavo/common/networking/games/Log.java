/*
 * Static wrappers over android.util.Log that print only when the matching constant is true; with
 * both constants false, every call returns without logging.
 */
package com.dordavo.common.networking.games;

public class Log {
	private static final boolean log = false;
	private static final boolean alwayslog = false;
	    public static void v(String TAG, String str) {
	        if (log)
	            android.util.Log.d(TAG, str);
	    }
	    
	    public static void e(String TAG, String str, Throwable e) {
	        if (log)
	            android.util.Log.e(TAG, str, e);
	    }

	    public static void always(String TAG, String str) {
	        if (alwayslog)
	            android.util.Log.i(TAG, str);
	    }
}
