package unnamed;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The hashes inside the login token: lowercase hex SHA-256 of the UTF-8 bytes of both texts
 * joined.
 */
final class SignatureHelper {

	final String hash(String text, String salt) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest((text + salt).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				hex.append(String.format("%02x", digest[i] & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
