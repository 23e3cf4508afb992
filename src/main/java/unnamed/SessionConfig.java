package unnamed;

import com.zenvovex.api.listeners.AuthenticationListener;

public final class SessionConfig {

	// singleton instance
	private static SessionConfig s_instance = null;

	private String sdkVersion = "1.6.AND";
	private String sessionCookie = "";
	private String clientId;
	private String clientSecret;
	private boolean sandbox = false;
	private String userName = null;
	private String accessToken = null;
	private String deviceToken = null;
	private AuthenticationListener authListener;
	private int errorCode = -1;
	private int retryCount = -1;
	private int statusCode = -1;
	private String email = null;
	private String locale = null;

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

	public final void setRetryCount(int retryCount_) {
		retryCount = retryCount_;
	}

	public final void setAuthListener(AuthenticationListener authListener_) {
		this.authListener = authListener_;
	}

	public final void setAccessToken(String accessToken_) {
		this.accessToken = accessToken_;
	}

	public final void setCredentials(String clientId_, String clientSecret_) {
		this.clientId = clientId_;
		this.clientSecret = clientSecret_;
	}

	public final void setSandbox(boolean sandbox_) {
		this.sandbox = sandbox_;
	}

	public final RequestParams getLastResponse() {
		RequestParams validAuthParams = null;
		return validAuthParams;
	}

	public final void setStatusCode(int statusCode_) {
		statusCode = statusCode_;
	}

	public final void setDeviceToken(String deviceToken_) {
		deviceToken = deviceToken_;
	}

	public final String getClientId() {
		return clientId;
	}

	public final void setErrorCode(int errorCode_) {
		errorCode = errorCode_;
	}

	public final void setEmail(String email_) {
		email = email_;
	}

	public final String getClientSecret() {
		return clientSecret;
	}

	public final void setLocale(String locale_) {
		this.locale = locale_;
	}

	public final void setUserName(String userName_) {
		this.userName = userName_;
	}

	public final boolean isSandbox() {
		return sandbox;
	}

	public final String getAccessToken() {
		return accessToken;
	}

	public final void setSessionCookie(String cookie_) {
		sessionCookie = cookie_;
	}

	public final String getDeviceToken() {
		return deviceToken;
	}

	public final int getRetryCount() {
		return retryCount;
	}

	public final int getStatusCode() {
		return statusCode;
	}

	public final String getEmail() {
		return email;
	}

	public final String getLocale() {
		return locale;
	}

	public final int getErrorCode() {
		return errorCode;
	}

	public final String getUserName() {
		return userName;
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
