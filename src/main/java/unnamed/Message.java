package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One message of the user's inbox.
 */
public final class Message {

	public Message(String messageId, String text, String subject, String date, UserItem sender) {
	}
}
