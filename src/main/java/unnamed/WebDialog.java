/*
 * A dialog without a title that wraps a JavaScript-enabled web view for one URL. The constructor
 * copies the session cookie for ApiManager's base URL, builds the layout, and wires the download,
 * page and progress clients plus a JavaScriptInterface. loadUrl starts loading, and
 * DialogChromeClient shows the dialog at full progress unless disableShow has cleared visible.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.zenvovex.api.listeners.SKListener;
import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class WebDialog extends Dialog  {

	private String url;
	WebView webView;
	
	//Self reference for use in inner class:
	WebDialog self = this;
	
	/*
	 * A flag that indicates whether the web dialog should show or remain hidden fter it loads:
	 */
	boolean visible = true;

	public WebDialog(Context context, String url_, String title_, String message_, SKListener skListener_, WebView parentView_) {
		super(context);
		this.url = url_;
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String sessionCookie = SessionConfig.getInstance().getSessionCookie();
		// Setting the cookie before any page loads means the first request already carries the
		// session.
		cookieManager.setCookie(ApiManager.getBaseUrl(), sessionCookie);
		CookieSyncManager.getInstance().sync();
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		this.setContentView(layout);
		webView = new WebView(context);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setDownloadListener(new DialogDownloadListener(this));
		webView.setWebViewClient(new DialogWebViewClient(this));
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		WebSettings ws = webView.getSettings();
		// Password and form-data saving are off and zoom is disabled, while scripts are enabled
		// for the page and the bridge.
		ws.setSavePassword(false);
		ws.setSaveFormData(false);
		ws.setJavaScriptEnabled(true);
		ws.setSupportZoom(false);
		webView.setWebChromeClient(new DialogChromeClient(this));
		webView.addJavascriptInterface(new JavaScriptInterface(context, parentView_, null, this), "zenvovex");
		layout.addView(webView);
	}

	/**
	 * Nothing loads until this is called, so the dialog can be built first and shown later by
	 * DialogChromeClient.
	 */
	public final void loadUrl() {
		webView.loadUrl(url);
	}

	/**
	 * Disables future the visibility of the web dialog.
	 */
	public final void disableShow(boolean _show) {
		// Once visible is false, DialogChromeClient still hides the loading indicator but no
		// longer shows the dialog.
		visible = false;
	}
}
