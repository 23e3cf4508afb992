package unnamed;

/**
 * A server pop-up, shown by ApiManager in an OptionsDialog.
 */
public final class Popup {

	String title;
	String message;
	String items;
	PopupButton[] buttons;

	public Popup(String title_, String message_, String items_, PopupButton[] buttons_) {
		this.title = title_;
		this.message = message_;
		this.items = items_;
		this.buttons = buttons_;
	}
}
