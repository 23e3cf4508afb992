package unnamed;

/**
 * One button of an OptionsDialog: its label, and the request code and text that a click acts on.
 */
public class OptionItem {

	int requestCode;
	String label;
	String text;

	public OptionItem(int requestCode_, String label_, String text_) {
		this.requestCode = requestCode_;
		this.label = label_;
		this.text = text_;
	}
}
