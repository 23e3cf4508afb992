package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.GetProfileResponse;

/**
 * This is a public interface, which should be implemented by the Developer to access the server.
 * 
 */
public interface UserListener extends SKListener
{
	/**
	 * Event fired for the response on getProfile
	 * @param response see {@link GetProfileResponse}
	 */
	public void onGetProfileResponse(GetProfileResponse response);
}
