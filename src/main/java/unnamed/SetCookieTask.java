/*
 * Points ApiManager at the given base URL and copies the stored session cookie into the WebView
 * cookie store for that URL.
 */
package unnamed;

import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.zenvovex.deviceSpecific.ui.screens.JavaScriptInterface;

public final class SetCookieTask implements Runnable {

	private JavaScriptInterface bridge;
	private String cookieUrl;

	public SetCookieTask(JavaScriptInterface bridge_, String cookieUrl_) {
		this.bridge = bridge_;
		this.cookieUrl = cookieUrl_;
	}

	@Override
	public final void run() {
		ApiManager.setBaseUrl(cookieUrl);
		// CookieSyncManager.createInstance must run before its getInstance, which throws
		// otherwise; sync then pushes the cookie to storage.
		CookieSyncManager.createInstance(bridge.context);
		CookieManager cookieManager = CookieManager.getInstance();
		String sessionCookie = SessionConfig.getInstance().getSessionCookie();
		cookieManager.setCookie(cookieUrl, sessionCookie);
		CookieSyncManager.getInstance().sync();
	}
}
