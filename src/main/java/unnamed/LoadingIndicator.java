package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.Timer;

/**
 * A class for showing and hiding loading indicators in the UI.
 */
public final class LoadingIndicator {

	// singleton instance
	private static LoadingIndicator s_instance = null;

	private ProgressDialog dialog = null;
	private Timer t;
	private HideLoadingTask timeout;

	private static int timeoutMillis = 15000;

	// private constructor restricted to this class itself 
	private LoadingIndicator() {
		t = new Timer();
	}

	// static method to create instance of Singleton class 
	public static LoadingIndicator getInstance() {
		if (s_instance == null) {
			s_instance = new LoadingIndicator();
		}

		return s_instance;
	}

	public final synchronized void showLoading(Context _context, String _title, String _message) {
		try {
			if (dialog != null) {
				dialog.dismiss();
			}
		} catch (Exception e) {
		}
		try {
			dialog = ProgressDialog.show(_context, _title, _message, true);
		} catch (Exception e) {
		}
		try {
			if (timeout != null) {
				timeout.cancel();
			}
			timeout = new HideLoadingTask(LoadingIndicator.this);
			t.schedule(timeout, timeoutMillis);
		} catch (Exception e) {
		}
	}

	public final synchronized void hideLoading() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
