/*
 * Holds process-wide session state behind one lazily created instance: app key, secret, version
 * and distribution, user credentials, screen size, user agent, IMEI, session cookie, a login flag
 * and an authentication listener. Other classes read it: AuthRequestFactory reads the SDK version,
 * SetCookieTask and WebDialog read the cookie, and the retry and reload listeners clear the login
 * flag.
 */
package unnamed;

import com.zenvovex.api.listeners.AuthenticationListener;

public final class SessionConfig {

	// singleton instance
	private static SessionConfig s_instance = null;

	private String sdkVersion = "1.6.AND";
	/**
	 * Starts empty instead of null, so the cookie calls in SetCookieTask and WebDialog get a
	 * string even before a cookie is stored.
	 */
	private String sessionCookie = "";
	private String username;
	private String password;
	private boolean loggedIn = false;
	private String appKey = null;
	private String appSecret = null;
	private String appVer = null;
	private AuthenticationListener authListener;
	/**
	 * -1 means unset; AuthRequestFactory refuses to build login or register requests while appDist
	 * is -1, as it does for a null key, secret or version.
	 */
	private int appDist = -1;
	private int screenWidth = -1;
	private int screenHeight = -1;
	private String userAgent = null;
	private String imei = null;

	private SessionConfig() {
	}

	/**
	 * Obtains an instance of the singleton class.
	 */
	public static SessionConfig getInstance() {
		// To ensure only one instance is created 
		if (s_instance == null) {
			s_instance = new SessionConfig();
		}
		return s_instance;
	}

	public final void setScreenWidth(int screenWidth_) {
		screenWidth = screenWidth_;
	}

	public final void setAuthListener(AuthenticationListener authListener_) {
		this.authListener = authListener_;
	}

	public final void setAppSecret(String appSecret_) {
		this.appSecret = appSecret_;
	}

	/**
	 * Stores both values as given, null included; nothing here checks them.
	 */
	public final void setCredentials(String username_, String password_) {
		this.username = username_;
		this.password = password_;
	}

	/**
	 * The retry and reload dialog listeners set this to false before a request is sent again.
	 */
	public final void setLoggedIn(boolean loggedIn_) {
		this.loggedIn = loggedIn_;
	}

	public final RequestParams getLastResponse() {
		RequestParams validAuthParams = null;
		return validAuthParams;
	}

	public final void setScreenHeight(int screenHeight_) {
		screenHeight = screenHeight_;
	}

	public final void setAppVer(String appVer_) {
		appVer = appVer_;
	}

	public final String getUsername() {
		return username;
	}

	public final void setAppDist(int appDist_) {
		appDist = appDist_;
	}

	public final void setUserAgent(String userAgent_) {
		userAgent = userAgent_;
	}

	public final String getPassword() {
		return password;
	}

	public final void setImei(String imei_) {
		this.imei = imei_;
	}

	public final void setAppKey(String appKey_) {
		this.appKey = appKey_;
	}

	public final boolean isLoggedIn() {
		return loggedIn;
	}

	public final String getAppSecret() {
		return appSecret;
	}

	public final void setSessionCookie(String cookie_) {
		sessionCookie = cookie_;
	}

	public final String getAppVer() {
		return appVer;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	public final String getUserAgent() {
		return userAgent;
	}

	public final String getImei() {
		return imei;
	}

	public final int getAppDist() {
		return appDist;
	}

	public final String getAppKey() {
		return appKey;
	}

	public final String getSessionCookie() {
		return sessionCookie;
	}

	public final AuthenticationListener getAuthListener() {
		return authListener;
	}

	public final String getSdkVersion() {
		return sdkVersion;
	}
}
