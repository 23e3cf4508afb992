/*
 * Builds the login and register API requests from app settings, user credentials and screen size.
 * Both share buildSignature, which packs the credentials into one Base64 token. Both return null
 * when the app key, secret or version is null or appDist is -1, the unset value SessionConfig
 * starts with.
 */
package unnamed;

import java.util.Vector;

public final class AuthRequestFactory {

	/**
	 * Joins six fields with colons: app key, username, the secret hashed with the username, the
	 * password hashed with the secret, the distribution number and the version. It then
	 * Base64-encodes the bytes, which getBytes takes in the platform default charset.
	 */
	private static String buildSignature(String appKey_, String appSecret_, String appVer_, int appDist_, String username_,
			String password_) {
		SignatureHelper signatureHelper = new SignatureHelper();
		String saltedAppSecret = signatureHelper.hash(appSecret_, username_);
		String hashedPassword = signatureHelper.hash(password_, appSecret_);
		String tokenWithSecret = appKey_ + ":" + username_ + ":" + saltedAppSecret + ":" + hashedPassword + ":" + Integer.toString(appDist_) + ":"
				+ appVer_;
		byte[] bytes = tokenWithSecret.getBytes();
		String token = Base64Codec.encode(bytes);
		return token;
	}

	/**
	 * This method constructs and returns an ApiRequest object which in turn encapsulates its parameters and path.
	 */
	public final ApiRequest buildLoginRequest(String appKey_, String appSecret_, String appVer_, int appDist_, String username_,
			String password_, int screenWidth_, int screenHeight_, String userAgent_, String imei_) {
		ApiRequest request = null;
		// Returns null instead of a request when app settings are missing, so callers must check
		// the result.
		if ((appKey_ != null) && (appSecret_ != null) && (appVer_ != null) && (appDist_ != -1)) {
			Vector<String> paramVector = new Vector<String>();
			String signature = buildSignature(appKey_, appSecret_, appVer_, appDist_, username_, password_);
			paramVector.add("token");
			paramVector.add(signature);
			paramVector.add("sdk_ver");
			paramVector.add(SessionConfig.getInstance().getSdkVersion());
			paramVector.add("screen_width");
			paramVector.add(Integer.toString(screenWidth_));
			paramVector.add("screen_height");
			paramVector.add(Integer.toString(screenHeight_));
			if (userAgent_ != null) {
				paramVector.add("user_agent");
				paramVector.add(userAgent_);
			}
			if (imei_ != null) {
				paramVector.add("imei");
				paramVector.add(imei_);
			}
			// Copies the pairs into a fixed array, which ApiRequest stores as its parameters; the
			// user agent and IMEI pairs are left out entirely when null.
			String[] params = new String[paramVector.size()];
			paramVector.copyInto(params);
			// Login requests carry code 23 and the login path; register requests use 22.
			request = new ApiRequest(23);
			request.setParameters(params);
			request.setPath("api/auth/login");
		}
		return request;
	}

	/**
	 * This method constructs and returns an ApiRequest object which in turn encapsulates its parameters and path.
	 */
	public final ApiRequest buildRegisterRequest(String appKey_, String appSecret_, String appVer_, int appDist_, String username_,
			String password_, String passwordRepeat_, int screenWidth_, int screenHeight_) {
		ApiRequest request = null;
		if ((appKey_ != null) && (appSecret_ != null) && (appVer_ != null) && (appDist_ != -1)) {
			Vector<String> paramVector = new Vector<String>();
			String signature = buildSignature(appKey_, appSecret_, appVer_, appDist_, username_, password_);
			paramVector.add("token");
			paramVector.add(signature);
			paramVector.add("sdk_ver");
			paramVector.add(SessionConfig.getInstance().getSdkVersion());
			paramVector.add("screen_width");
			paramVector.add(Integer.toString(screenWidth_));
			paramVector.add("screen_height");
			paramVector.add(Integer.toString(screenHeight_));
			// Unlike login, register adds no user agent or IMEI pairs.
			String[] params = new String[paramVector.size()];
			paramVector.copyInto(params);
			request = new ApiRequest(22);
			request.setParameters(params);
			request.setPath("api/auth/register");
		}
		return request;
	}
}
