package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.listeners.SKListener;

import unnamed.TransactionSender;
import unnamed.ApiRequest;

/**
 * Sends achievement requests; any SKListener can receive the responses.
 */
public class SKCommunity extends TransactionSender 
{

	public SKCommunity(Context context, SKListener listener) 
	{
		super(context, listener);
	}

	/**
	 * Lets you declare an achievement has been completed
	 * @param achievement_id (long) The ID of the Achievement to be marked as complete for the current user.
	 */
	public void achievementAccomplished(long achievement_id)
	{
		// achievement_id is always sent. The long is written in decimal, so 42 becomes "42".
		String[] parameters = new String[2];
		parameters[0] = "achievement_id";
		parameters[1] = Long.toString(achievement_id);
		
		ApiRequest request = new ApiRequest(82);
		request.setPath("api/achievement/accomplished");
		request.setParameters(parameters);
		
		makeTransaction(request);
	}
}
