/*
 * Static helpers: a device-model check against a fixed list of model ids, and an exception-to-text
 * builder that also logs its result. It also has two loaders that decode bitmaps from the app
 * assets, one of which picks an Italian image folder by locale.
 */
package com.dordavo.games.free.scopa;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.dordavo.common.networking.games.Log;

import java.io.InputStream;
import java.util.ArrayList;

public class Utility {

	
	/**
	 * Returns true when Build.MODEL equals or contains, ignoring case, any listed id. For example,
	 * "GT-I9100T" contains "GT-I9100". A null or empty model returns false at once.
	 */
	public static boolean isS2() {
		boolean retval = false;
		ArrayList<String> s2Ids = new ArrayList();
		s2Ids.add("SHW-M250K");
		s2Ids.add("SHW-M250L");
		s2Ids.add("SHW-M250S");
		s2Ids.add("GT-I9103");
		s2Ids.add("GT-I9100");
		s2Ids.add("SC-02C");
		
		String phoneModel = android.os.Build.MODEL;
		if (phoneModel == null || phoneModel.equalsIgnoreCase(""))
			return retval;
		for (int i=0 ; i < s2Ids.size() ; i++) {
			if (s2Ids.get(i)  == null || s2Ids.get(i).equalsIgnoreCase(""))
				continue;
			String s2Id = s2Ids.get(i);
			if (phoneModel.equalsIgnoreCase(s2Id)||phoneModel.toLowerCase().contains(s2Id.toLowerCase()))
				return true;
		}
		return retval;
	}
	
	/**
	 * The text holds a header and the message ("null" when there is none). Then come each stack
	 * frame on its own line, a CAUSED BY marker, and only the frames of the direct cause.
	 */
	public static String buildExceptionMessage(Thread t, Throwable e,  String TAG) {
		Log.always(TAG, "EXCEPTION HANDLED BY MY HANDLER");
		String message = e.getMessage();
		String ret = System.getProperty("line.separator");
		StringBuffer stackTrace = new StringBuffer();
		stackTrace.append("Scopa");
		stackTrace.append(ret);
		stackTrace.append("STACK TRACE");
		stackTrace.append(ret);
		stackTrace.append(message);
		stackTrace.append(ret);
		StackTraceElement[] stacks = e.getStackTrace();
		for (StackTraceElement stackTraceElement : stacks) {
			stackTrace.append(stackTraceElement);
			stackTrace.append(ret);
		}
		stackTrace.append("CAUSED BY");
		stackTrace.append(ret);
		Throwable cause = e.getCause();
		if (cause != null) {
			StackTraceElement[] causes = cause.getStackTrace();
			
			for (StackTraceElement stackTraceElement : causes) {
				stackTrace.append( stackTraceElement);
				stackTrace.append(ret);
			}
		}
		Log.always(TAG, stackTrace.toString());
		return stackTrace.toString();
	}
	public static Bitmap getBitmapFromAsset(String strName, AssetManager assetManager)
	{
		String baseUrl = "scopa-imgs/";
		Bitmap bitmap = null;
		// try-with-resources closes the stream. Any failure is printed and null is returned, and
		// decodeStream can also yield null.
		try (InputStream istr = assetManager.open(new StringBuilder(baseUrl).append(strName).toString())) {
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		return bitmap;
	}
	public static Bitmap getBitmapFromAsset(String strName, AssetManager assetManager, String locale)
	{
		String baseUrl = "scopa-imgs/";
		// Only "it", in any case, switches folders. Null and other locales keep the default
		// folder.
		if (locale != null && locale.equalsIgnoreCase("it"))
			baseUrl = "scopa-imgs-it/";
		Bitmap bitmap = null;
		try (InputStream istr = assetManager.open(new StringBuilder(baseUrl).append(strName).toString())) {
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (Exception e1) {
			e1.printStackTrace();
		}


		return bitmap;
	}
}
