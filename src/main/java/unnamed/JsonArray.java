package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * A JSON array as the parser reads it, over Android's org.json.
 */
public final class JsonArray {

	/**
	 * The elements, in order, as org.json holds them.
	 */
	public final Vector<Object> values = new Vector<Object>();

	JsonArray(JSONArray array) {
		for (int i = 0; i < array.length(); i++) {
			values.add(array.opt(i));
		}
	}

	public final JsonObject getJsonObject(int index) throws ApiParseException {
		Object value = values.get(index);
		if (!(value instanceof JSONObject)) {
			throw new ApiParseException("No object at index " + index);
		}
		return new JsonObject((JSONObject) value);
	}
}
