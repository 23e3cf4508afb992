/*
 * A WebViewClient that overrides nothing, so pages opened in WebDialog's web view load there
 * instead of in a separate browser.
 */
package unnamed;

import android.webkit.WebViewClient;

final class DialogWebViewClient extends WebViewClient {

	DialogWebViewClient(WebDialog webDialog) {
	}
}
