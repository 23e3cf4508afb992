/*
 * Hides the shared loading indicator when a WebView reports that its page has finished loading.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

public final class ProgressChromeClient extends WebChromeClient {

	public ProgressChromeClient(SKUIView skUIView_) {

	}

	@Override
	public final void onProgressChanged(WebView view, int newProgress) {
		@SuppressWarnings("unused") String progress = "Progress is: " + newProgress;
		// Only the report of 100 hides it; lower values leave it showing.
		if (newProgress == 100) {
			LoadingIndicator.getInstance().hideLoading();

		}
	}
}
