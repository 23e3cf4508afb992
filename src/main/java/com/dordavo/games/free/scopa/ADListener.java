/*
 * Receives ad and authentication callbacks from the zenvovex API and logs each one. Only
 * onGetAdResponse changes state: a status code of 0 with a non-null image hands the image, ad id
 * and URL to the MultiGameManager singleton and makes the banner front and clickable, while any
 * other status logs the status message. The login, logout, cancel, click and error callbacks only
 * log.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetAdResponse;
import com.zenvovex.api.listeners.AdListener;
import com.zenvovex.api.listeners.AuthenticationListener;

public class ADListener implements AdListener, AuthenticationListener {
	
	private static final String TAG="ADListener";
	
	public void onResponse(APIResponseItem inResponseItem, int inObjectType) {
	}
	
	public void onAdCanceledResponse(APIResponseItem inCanceledAdResponse) {
		Log.always(TAG, "onAdCanceledResponse");
	}
	
	public void onAdClickedResponse(APIResponseItem inAdResponse) {
		Log.always(TAG, "onAdClickedResponse");
	}
	
	public void onGetAdResponse(GetAdResponse inAdReponse) {
		Log.always(TAG, "onGetAdResponse");
		Log.always(TAG,"**************************************");
		Log.always(TAG, "onGetAdResponse: "+inAdReponse.getStatusCode());
		// Status code 0 is the only one treated as success; the id, text and URL below are read
		// and logged even when the image turns out to be null.
		if(inAdReponse.getStatusCode()==0)
		{
			String adId = inAdReponse.getAdId();
			Log.always(TAG, "adId: "+adId);
			byte[] image=inAdReponse.getAdImage(); 
			Log.always(TAG, "image: "+image);
			String aDText=inAdReponse.getAdText();
			Log.always(TAG, "aDText: "+aDText);
			String adURL=inAdReponse.getAdURL();
			Log.always(TAG, "adURL: "+adURL);
			// Without image bytes the banner is left as it was, so a successful response that
			// carries only text or a URL has no visible effect.
			if (image!=null)
			{
				MultiGameManager.getInstance().setBannerImage(image);
				MultiGameManager.getInstance().setBannerOnFront();
				MultiGameManager.getInstance().setBannerId(adId);
				MultiGameManager.getInstance().setBannerUrl(adURL);
				MultiGameManager.getInstance().setBannerClickable();
			}
		}
		else
		{
			Log.always(TAG,"AD Response error");
			Log.always(TAG, inAdReponse.getStatusMessage());
		}
	}
	
	public void onLoginResponse(APIResponseItem inLoginResponse) {
		Log.always(TAG, "onLoginResponse");
	}
	
	public void onLogoutResponse(APIResponseItem inLogoutResponse) {
		Log.always(TAG, "onLogoutResponse");
		
	}
	
	public void onErrorResponse(APIResponseItem inErrorResponse) {
		Log.always(TAG, "onErrorResponse");
		Log.always(TAG, "onErrorResponse: "+inErrorResponse.getStatusCode());
		Log.always(TAG, "onErrorResponse: "+inErrorResponse.getStatusMessage());
		
	}
}
