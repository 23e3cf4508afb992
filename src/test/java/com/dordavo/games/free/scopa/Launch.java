package com.dordavo.games.free.scopa;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric: runs LaunchScreen (see the README).
 */
public class Launch {

	public static void main(String[] args) {
		// Robolectric's native graphics library exists for Linux only on x86_64.
		String arch = System.getProperty("os.arch");
		boolean nativeGraphics = !System.getProperty("os.name").startsWith("Linux") || arch.equals("amd64") || arch.equals("x86_64");
		Result result = JUnitCore.runClasses(nativeGraphics ? LaunchScreen.class : LaunchScreen.Legacy.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
