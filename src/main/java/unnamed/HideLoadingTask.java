/*
 * Timer task that hides its LoadingIndicator's dialog when the timer fires, running on the Timer's
 * own thread.
 */
package unnamed;

import java.util.TimerTask;

final class HideLoadingTask extends TimerTask {

	private LoadingIndicator owner;

	HideLoadingTask(LoadingIndicator owner_) {
		owner = owner_;
	}

	@Override
	public final void run() {
		owner.hideLoading();
	}
}
