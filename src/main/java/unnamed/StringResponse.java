package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A reply that carries one text.
 */
public final class StringResponse extends APIResponseItem {

	public StringResponse(String text) {
		super(0, "");
	}
}
