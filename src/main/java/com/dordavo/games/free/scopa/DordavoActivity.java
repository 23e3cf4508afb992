package com.dordavo.games.free.scopa;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Base of the game's screens. It reads the installed version code into SCOPA_VERSION, which the
 * screens send to the online SDK as the application version ("500" + SCOPA_VERSION).
 */
public class DordavoActivity extends Activity {

	/**
	 * versionCode of the installed package, read again by every screen that is created.
	 */
	public static int SCOPA_VERSION;

	/**
	 * Sets no content, so the screens can still request their window features after this call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			SCOPA_VERSION = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
}
