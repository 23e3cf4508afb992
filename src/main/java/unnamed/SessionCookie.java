package unnamed;

/**
 * The cookie by which the server knows the signed-in user: "session=" and the access token of
 * the login reply.
 */
final class SessionCookie {

	private String accessToken;

	SessionCookie(String accessToken_, String popupUrl_) {
		this.accessToken = accessToken_;
	}

	final String getCookie() {
		return "session=" + accessToken;
	}
}
