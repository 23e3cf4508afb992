package unnamed;

import java.util.Vector;

public final class AuthRequestFactory {

	private static String buildSignature(String clientId_, String clientSecret_, String device_identifier_, int timestamp_, String safeClientId_,
			String safeClientSecret_) {
		SignatureHelper signatureHelper = new SignatureHelper();
		String saltedClientSecret = signatureHelper.hash(clientSecret_, safeClientId_);
		String hashedToken = signatureHelper.hash(safeClientSecret_, clientSecret_);
		String tokenWithSecret = clientId_ + ":" + safeClientId_ + ":" + saltedClientSecret + ":" + hashedToken + ":" + Integer.toString(timestamp_) + ":"
				+ device_identifier_;
		byte[] bytes = tokenWithSecret.getBytes();
		String token = Base64Codec.encode(bytes);
		return token;
	}

	/**
	 * This method constructs and returns an ApiRequest object which in turn encapsulates its parameters and path.
	 */
	public final ApiRequest buildLoginRequest(String clientId_, String clientSecret_, String deviceIdentifier_, int clientIDGenerationTime_, String clientIDSalt_,
			String secretSalt_, int screenWidth_, int screenHeight_, String userAgent_, String imei_) {
		ApiRequest request = null;
		if ((clientId_ != null) && (clientSecret_ != null) && (deviceIdentifier_ != null) && (clientIDGenerationTime_ != -1)) {
			Vector<String> paramVector = new Vector<String>();
			String signature = buildSignature(clientId_, clientSecret_, deviceIdentifier_, clientIDGenerationTime_, clientIDSalt_, secretSalt_);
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
			String[] params = new String[paramVector.size()];
			paramVector.copyInto(params);
			request = new ApiRequest(23);
			request.setParameters(params);
			request.setPath("api/auth/login");
		}
		return request;
	}

	/**
	 * This method constructs and returns an ApiRequest object which in turn encapsulates its parameters and path.
	 */
	public final ApiRequest buildRegisterRequest(String clientId_, String clientSecret_, String deviceIdentifier_, int clientIDGenerationTime_, String clientIDSalt_,
			String secretSalt_, String password_, int screenWidth_, int screenHeight_) {
		ApiRequest request = null;
		if ((clientId_ != null) && (clientSecret_ != null) && (deviceIdentifier_ != null) && (clientIDGenerationTime_ != -1)) {
			Vector<String> paramVector = new Vector<String>();
			String signature = buildSignature(clientId_, clientSecret_, deviceIdentifier_, clientIDGenerationTime_, clientIDSalt_, secretSalt_);
			paramVector.add("token");
			paramVector.add(signature);
			paramVector.add("sdk_ver");
			paramVector.add(SessionConfig.getInstance().getSdkVersion());
			paramVector.add("screen_width");
			paramVector.add(Integer.toString(screenWidth_));
			paramVector.add("screen_height");
			paramVector.add(Integer.toString(screenHeight_));
			String[] params = new String[paramVector.size()];
			paramVector.copyInto(params);
			request = new ApiRequest(22);
			request.setParameters(params);
			request.setPath("api/auth/register");
		}
		return request;
	}
}
