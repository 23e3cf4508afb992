package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.listeners.UserListener;

import unnamed.TransactionSender;
import unnamed.ApiRequest;

/**
 This class is used to handle user specific operations used with the API.
 *
 */
public class SKUser extends TransactionSender
{

	public SKUser(Context context, UserListener listener) 
	{
		super(context, listener);
	}

	/**  
	 * Requests the user profile.
	 */
	public void getProfile()
	{
		// Sends no parameters; the request code and path alone identify the profile request.
		ApiRequest request = new ApiRequest(31);
		request.setPath("api/profile/get");
		
		makeTransaction(request);
	}
}
