package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * This is a public interface, which should be implemented by the Developer at least.
 * 
 */
public interface SKListener
{
	/**
	 * generic callback for receiving API Error Response
	 * @param response see {@link APIResponseItem}
	 */
	public void onErrorResponse(APIResponseItem response);
	
	/**
	 * generic callback for receiving the response on every API call
	 * @param response see {@link APIResponseItem}
	 * @param responseCode
	 */
	public void onResponse(APIResponseItem response, int responseCode);
}
