package unnamed;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * A page of messages: the total count, the index of the first one and the messages.
 */
public final class MessagesResponse extends APIResponseItem {

	public MessagesResponse(int totalNum, int indexOfFirst, Message[] messages) {
		super(0, "");
	}
}
