package unnamed;

/**
 * A button of a server pop-up: its type is the request code, its value the label and its data the
 * text.
 */
public final class PopupButton extends OptionItem {

	public PopupButton(int type, String value, String data) {
		super(type, value, data);
	}
}
