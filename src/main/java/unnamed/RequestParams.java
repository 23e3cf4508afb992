package unnamed;

import java.util.HashMap;

/**
 * Values kept by slot number, such as the action to run after a sign-in (slot 0) or the fee of a
 * game being created.
 */
public final class RequestParams {

	private HashMap<Integer, Object> params = new HashMap<Integer, Object>();

	public final void put(int slot, Object value) {
		params.put(Integer.valueOf(slot), value);
	}

	public final void setParam(int slot, Object value) {
		put(slot, value);
	}

	/**
	 * Null for a slot never set.
	 */
	public final Object getParam(int slot) {
		return params.get(Integer.valueOf(slot));
	}

	public final int getIntParam(int slot) {
		return ((Integer) getParam(slot)).intValue();
	}
}
