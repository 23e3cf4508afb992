package unnamed;

/**
 * A server pop-up, shown by ApiManager in an OptionsDialog.
 */
public final class Popup {

	String title;
	String image;
	String message;
	PopupButton[] buttons;

	public Popup(String title_, String image_, String message_, PopupButton[] buttons_) {
		this.title = title_;
		this.image = image_;
		this.message = message_;
		this.buttons = buttons_;
	}
}
