package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * Hands a download that a WebDialog page starts to the browser.
 */
final class DialogDownloadListener implements DownloadListener {

	private WebDialog webDialog;

	DialogDownloadListener(WebDialog webDialog_) {
		this.webDialog = webDialog_;
	}

	@Override
	public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		webDialog.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
