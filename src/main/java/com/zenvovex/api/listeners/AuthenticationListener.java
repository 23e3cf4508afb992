package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * This is a public interface, which should be implemented by the Developer to access the server.
 *
 */

public interface AuthenticationListener extends SKListener 
{

	/**
	 * Event fired for the response on Login
	 * @param response see {@link APIResponseItem}
	 */
	public void onLoginResponse(APIResponseItem response);
	
	/**
	 * Event fired for the response on Logout
	 * @param response see {@link APIResponseItem}
	 */
	public void onLogoutResponse(APIResponseItem response);
}
