package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * One message of the user's inbox.
 */
public final class Message {

	private String messageId;
	private String text;
	private String subject;
	private String date;
	private UserItem sender;

	public Message(String messageId, String text, String subject, String date, UserItem sender) {
		this.messageId = messageId;
		this.text = text;
		this.subject = subject;
		this.date = date;
		this.sender = sender;
	}
}
