package unnamed;

import static org.junit.Assert.assertEquals;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SKListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * How ApiManager hands a reply, or its absence, to the request's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

	private final List<Integer> errors = new ArrayList<Integer>();

	private void handle(String reply) {
		ApiRequest request = new ApiRequest(1002);
		request.setContext(RuntimeEnvironment.getApplication());
		request.setListener(new SKListener() {
			@Override
			public void onErrorResponse(APIResponseItem response) {
				errors.add(response.getStatusCode());
			}

			@Override
			public void onResponse(APIResponseItem response, int responseCode) {
			}
		});
		request.complete(reply);
		ApiManager.getInstance().handleResponse(request);
	}

	@Test
	public void aStatusReplyWithAnErrorCodeGoesToTheErrorCallback() {
		handle("{\"message\":{\"type\":\"StatusResponse\",\"message\":\"fine\",\"code\":0}}");
		handle("{\"message\":{\"type\":\"StatusResponse\",\"message\":\"refused\",\"code\":7}}");
		assertEquals(List.of(7), errors);
	}

	@Test
	public void noReplyAndABadReplyGiveTheirErrorCodes() {
		handle(null);
		handle("not json");
		assertEquals(List.of(5002, 5004), errors);
	}
}
