package com.zenvovex.deviceSpecific.ui.screens;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import unnamed.ProgressChromeClient;
import unnamed.ResourceWebViewClient;

/**
 * Shows one of the SDK's web screens, homeUrl, in a WebView whose pages reach the SDK through the
 * JavaScript bridge "zenvovex".
 */
public class SKUIView extends Activity {

	/**
	 * The page to show; SKUI.showScreen sets it before it starts this activity.
	 */
	public static String homeUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressChromeClient(this));
		webView.setWebViewClient(new ResourceWebViewClient(this));
		webView.addJavascriptInterface(new JavaScriptInterface(this, webView, null, null), "zenvovex");
		setContentView(webView);
		webView.loadUrl(homeUrl);
	}
}
