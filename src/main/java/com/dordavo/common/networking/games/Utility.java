/*
 * Builds a plain-text crash report and also logs it through Log.always.
 */
package com.dordavo.common.networking.games;

public class Utility {
	/**
	 * Output lines are "Scopa", "STACK TRACE", the message ("null" if there is none), each stack
	 * frame, "CAUSED BY", then the frames of the direct cause only; deeper causes are not
	 * followed.
	 */
	public static String buildExceptionMessage(Thread thread, Throwable ex, String TAG) {

		Log.always(TAG, "EXCEPTION HANDLED BY MY HANDLER");

		String message = ex.getMessage();
		// The platform line separator goes after every entry.
		String ret = System.getProperty("line.separator");

		StringBuffer stackTrace = new StringBuffer();
		stackTrace.append("Scopa");
		stackTrace.append(ret);
		stackTrace.append("STACK TRACE");
		stackTrace.append(ret);
		stackTrace.append(message);
		stackTrace.append(ret);

		StackTraceElement[] stacks = ex.getStackTrace();
		for (StackTraceElement stackTraceElement : stacks) {
			stackTrace.append(stackTraceElement);
			stackTrace.append(ret);
		}

		stackTrace.append("CAUSED BY");
		stackTrace.append(ret);

		Throwable cause = ex.getCause();
		// an exception without a cause has no further trace to append
		if (cause != null) {
			StackTraceElement[] causes = cause.getStackTrace();
			for (StackTraceElement stackTraceElement : causes) {
				stackTrace.append(stackTraceElement);
				stackTrace.append(ret);
			}
		}

		Log.always(TAG, stackTrace.toString());
		return stackTrace.toString();
	}
}
