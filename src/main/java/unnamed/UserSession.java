package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's name and password. LoginDialog puts them in SessionConfig's credentials;
 * save keeps them in the app's SharedPreferences, and hasSavedCredentials reads them back so that
 * a later session signs in silently.
 */
public final class UserSession {

	private static final String PREFERENCES = "zenvovex_user";

	private static UserSession instance = null;

	/**
	 * The preferences last read or written, so that clear, which has no context, wipes them too.
	 */
	private SharedPreferences preferences = null;

	private UserSession() {
	}

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * When credentials are saved, they become the current ones.
	 */
	public final boolean hasSavedCredentials(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String username = preferences.getString("username", null);
		String password = preferences.getString("password", null);
		if (username == null || password == null) {
			return false;
		}
		SessionConfig.getInstance().setCredentials(username, password);
		return true;
	}

	public final void save(Context context) {
		preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		preferences.edit().putString("username", getUsername()).putString("password", getPassword()).commit();
	}

	/**
	 * The current user's name, or "" when no user is held.
	 */
	public final String getUsername() {
		String username = SessionConfig.getInstance().getUsername();
		return username == null ? "" : username;
	}

	public final String getPassword() {
		return SessionConfig.getInstance().getPassword();
	}

	/**
	 * Forgets the current and the saved credentials, after a refused login or registration.
	 */
	public final void clear() {
		SessionConfig.getInstance().setCredentials(null, null);
		if (preferences != null) {
			preferences.edit().clear().commit();
		}
	}
}
