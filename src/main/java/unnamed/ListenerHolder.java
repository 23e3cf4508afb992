package unnamed;

import com.zenvovex.api.listeners.SKListener;

public final class ListenerHolder {

	// singleton instance
	private static ListenerHolder instance = null;

	private SKListener listener = null;

	// private constructor restricted to this class itself 
	private ListenerHolder() {
	}

	// static method to create instance of Singleton class 
	public static ListenerHolder getInstance() {
		if (instance == null) {
			instance = new ListenerHolder();
		}

		return instance;
	}

	public final void setListener(SKListener listener_) {
		this.listener = listener_;
	}

	public final SKListener getListener() {
		return listener;
	}
}
