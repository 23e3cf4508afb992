package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zenvovex.api.items.responseItems.APIResponseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The parser over Android's org.json (hence Robolectric), on reply texts.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiResponseParserTest {

	@Test
	public void readsTheEnvelopeAndAStatusReply() throws Exception {
		ApiResponseParser parser = new ApiResponseParser(null, "{\"message\":{\"type\":\"StatusResponse\",\"message\":\"refused\",\"code\":7},\"popups\":[]}");
		assertEquals("StatusResponse", parser.parseType());
		APIResponseItem status = parser.parseResponse();
		assertEquals(7, status.getStatusCode());
		assertEquals("refused", status.getStatusMessage());
		assertEquals(0, parser.parsePopups().length);
		assertNull(parser.getOptionalObject("events"));
	}

	@Test
	public void aMissingKeyFailsOnlyWhereItIsRequired() throws Exception {
		ApiResponseParser parser = new ApiResponseParser(null, "{\"message\":{\"code\":0}}");
		JsonObject message = parser.getObject("message");
		assertEquals("", parser.getNullableString("popup_url", message));
		try {
			parser.parseType();
			fail("a message without a type");
		} catch (ApiParseException expected) {
		}
		try {
			parser.getString("access_token", message);
			fail("a missing required string");
		} catch (ApiParseException expected) {
		}
		try {
			new ApiResponseParser(null, "{\"message\":");
			fail("malformed text");
		} catch (ApiParseException expected) {
		}
	}
}
