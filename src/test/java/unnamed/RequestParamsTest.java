package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class RequestParamsTest {

	@Test
	public void eachSlotKeepsItsOwnValue() {
		RequestParams params = new RequestParams();
		params.setParam(1, "intent");
		params.put(0, Integer.valueOf(25));
		assertEquals(25, params.getIntParam(0));
		assertEquals("intent", params.getParam(1));
		assertNull(params.getParam(2));
		params.put(1, "dialog");
		assertEquals("dialog", params.getParam(1));
	}
}
