package com.dordavo.games.free.scopa;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the program under Robolectric: runs LaunchScreen (see the README).
 */
public class Launch {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(LaunchScreen.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
