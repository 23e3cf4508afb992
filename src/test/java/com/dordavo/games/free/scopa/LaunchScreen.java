package com.dordavo.games.free.scopa;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import standin.StandInServer;
import unnamed.ApiManager;

/**
 * The start (not a test: Surefire's default includes leave it out; Launch runs it). With the
 * stand-in server running and the SDK pointed at it, it launches the manifest's launcher activity,
 * follows each screen that hands over to the next, and saves a PNG of every screen it reaches under
 * target/screenshots.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

	/**
	 * The same start with Robolectric's legacy graphics, for machines for which it has no native
	 * graphics library (Linux on Arm): the screens run the same, but the PNGs only
	 * roughly show them (legacy graphics ignore the views' positions).
	 */
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public static class Legacy extends LaunchScreen {
	}

	@Test
	public void launch() throws Exception {
		StandInServer server = StandInServer.start(0);
		ApiManager.setBaseUrl(server.baseUrl());
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			for (int n = 1; intent != null; n++) {
				Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
				save(activity, n + "-" + screen.getSimpleName());
				intent = shadowOf(activity).getNextStartedActivity();
			}
		} finally {
			server.stop();
		}
	}

	private static void save(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screenshots", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
