package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetAdResponse;

/**
 * 
 * This is a public interface, which should be implemented by the Developer to access the server.
 * 
 */
public interface AdListener extends SKListener
{
	/**
	 * Event fired for the response on getAd
	 * @param response see {@link GetAdResponse}
	 */
	public void onGetAdResponse(GetAdResponse response);
	
	/**
	 * Event fired for the response on adCancelled
	 * @param response see {@link APIResponseItem}
	 */
	public void onAdCanceledResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on adClicked
	 * @param response see {@link APIResponseItem}
	 */
	public void onAdClickedResponse(APIResponseItem response);
}
