package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.GetImageResponse;

/**
 * This is a public interface, which should be implemented by the Developer to access the server.
 * 
 */
public interface ImageListener extends SKListener
{
	/**
	 * Event fired for the response on getImage
	 * @param response see {@link GetImageResponse}
	 */
	public void onGetImageResponse(GetImageResponse response);
}
