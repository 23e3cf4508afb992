/*
 * A WebViewClient whose onLoadResource override does nothing, leaving every other callback at its
 * default.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenvovex.deviceSpecific.ui.screens.SKUIView;

public final class ResourceWebViewClient extends WebViewClient {
	public ResourceWebViewClient(SKUIView skUIView) {
	}
	
    @Override
    public final void onLoadResource(WebView view, String url) {
    
    	
		
    }
}
