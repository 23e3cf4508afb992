package unnamed;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class AuthRequestFactoryTest {

	@Test
	public void theLoginTokenCarriesTheHashedCredentials() {
		ApiRequest request = new AuthRequestFactory().buildLoginRequest("KEY", "SECRET", "500", 0, "bob", "pw", 320, 480, null, null);
		String[] params = request.getParameters();
		assertEquals("token", params[0]);
		// hash(a, b) = hex SHA-256 of a + b: "SECRETbob" and "pwSECRET"
		assertEquals("KEY:bob:c62ec68339161f560f24a2df70fec032c75ef15271b01b2911e2501a1f4a19b3"
				+ ":baa6e4211c2d9563ed5381e4612e009c067a6dbc8a863ee4f1d0e98ebc028c40:0:500",
				new String(Base64.getDecoder().decode(params[1]), StandardCharsets.UTF_8));
	}
}
