package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A reply that carries one text.
 */
public final class StringResponse extends APIResponseItem {

	private String text;

	public StringResponse(String text) {
		super(0, "");
		this.text = text;
	}
}
