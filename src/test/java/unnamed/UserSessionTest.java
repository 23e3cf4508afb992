package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The credentials typed once are saved, come back in a later session and go after a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

	@Test
	public void savedCredentialsComeBackUntilCleared() {
		Context context = RuntimeEnvironment.getApplication();
		UserSession session = UserSession.getInstance();
		SessionConfig.getInstance().setCredentials("bob", "pw");
		assertFalse(session.hasSavedCredentials(context));
		session.save(context);
		SessionConfig.getInstance().setCredentials(null, null);
		assertTrue(session.hasSavedCredentials(context));
		assertEquals("bob", session.getUsername());
		assertEquals("pw", session.getPassword());
		session.clear();
		assertFalse(session.hasSavedCredentials(context));
		assertNull(session.getUsername());
	}
}
