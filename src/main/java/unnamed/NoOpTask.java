/*
 * Runnable whose run does nothing; the bridge argument is ignored.
 */
package unnamed;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class NoOpTask implements Runnable {

	public NoOpTask(JavaScriptInterface bridge) {
	}

	@Override
	public final void run() {

	}
}
