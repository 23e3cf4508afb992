package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON object as the parser reads it: a thin layer over Android's org.json. The get methods are
 * strict and turn a missing key or a wrong type into ApiParseException; the opt methods never throw.
 */
public final class JsonObject {

	private final JSONObject object;

	JsonObject(JSONObject object_) {
		this.object = object_;
	}

	/**
	 * Malformed text throws ApiParseException; a null text throws NullPointerException, which
	 * ApiManager reports as a missing reply.
	 */
	public JsonObject(String json) throws ApiParseException {
		try {
			this.object = new JSONObject(json);
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	public final JsonObject getJsonObject(String key) throws ApiParseException {
		try {
			return new JsonObject(object.getJSONObject(key));
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	/**
	 * Null when the key is absent or holds no object.
	 */
	public final JsonObject optJsonObject(String key) {
		JSONObject value = object.optJSONObject(key);
		return value == null ? null : new JsonObject(value);
	}

	public final JsonArray getJsonArray(String key) throws ApiParseException {
		try {
			return new JsonArray(object.getJSONArray(key));
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	/**
	 * Null when the key is absent or holds no array.
	 */
	public final JsonArray optJsonArray(String key) {
		JSONArray value = object.optJSONArray(key);
		return value == null ? null : new JsonArray(value);
	}

	/**
	 * A JSON null gives its text, "null".
	 */
	public final String getString(String key) throws ApiParseException {
		try {
			return object.getString(key);
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	/**
	 * "" when the key is absent, "null" for a JSON null.
	 */
	public final String optString(String key) {
		return object.optString(key);
	}

	public final int getInt(String key) throws ApiParseException {
		try {
			return object.getInt(key);
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	public final int getInteger(String key) throws ApiParseException {
		return getInt(key);
	}

	/**
	 * 0 when the key is absent or holds no number.
	 */
	public final int optInt(String key) {
		return object.optInt(key);
	}

	public final boolean getBoolean(String key) throws ApiParseException {
		try {
			return object.getBoolean(key);
		} catch (JSONException e) {
			throw new ApiParseException(e);
		}
	}

	/**
	 * The raw value: null when the key is absent, JSONObject.NULL for a JSON null.
	 */
	public final Object getValue(String key) {
		return object.opt(key);
	}
}
