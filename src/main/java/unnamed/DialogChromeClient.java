/*
 * Once the dialog's web view reports full progress, it hides the shared loading indicator and
 * shows the owning WebDialog, unless disableShow has cleared its visible flag.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class DialogChromeClient extends WebChromeClient {

	private WebDialog webDialog;

	DialogChromeClient(WebDialog webDialog_) {
		webDialog = webDialog_;
	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			LoadingIndicator.getInstance().hideLoading();
			if (webDialog.visible) {
				webDialog.self.show();
			}
		}
	}
}
