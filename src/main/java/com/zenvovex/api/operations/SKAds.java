package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.AdListener;

import java.util.Vector;

import unnamed.TransactionSender;
import unnamed.ApiRequest;

/**
 * This class is used for advertising management throughout the API.
 * 
 */
public class SKAds extends TransactionSender 
{
	public SKAds(Context context, AdListener listener) 
	{
		super(context, listener);
	}

	/**  
	 * Use it to get an ad
	 * @param app_id The Application ID of game
	 * @param screen_width 
	 * @param screen_height 
	 * @param user_agent 
	 */
	public void getAd(String app_id, int screen_width, int screen_height, String user_agent)
	{
		// A null app_id is reported to the listener with code 5006 and no request is sent.
		if(app_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		// Parameters form a flat name/value list: even positions hold names, odd ones values.
		Vector vc = new Vector();
		vc.addElement("app_id");
		vc.addElement(app_id);
		
		// A value of -1, or a null user_agent, leaves that field out. For example 320, -1, null
		// sends app_id and screen_width only.
		if(screen_width!=-1)
		{
			vc.addElement("screen_width");
			vc.addElement(Integer.toString(screen_width));
		}
		if(screen_height!=-1)
		{
			vc.addElement("screen_height");
			vc.addElement(Integer.toString(screen_height));
		}
		if(user_agent!=null)
		{
			vc.addElement("user_agent");
			vc.addElement(user_agent);
		}
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
				
		ApiRequest request = new ApiRequest(1306);
		request.setPath("api/ads/get");
		request.setParameters(params);
		
		makeTransaction(request);
	}
	
	/**  
	 * Use it to notify when an ad is clicked
	 * @param ad_id The Ad ID of the desired ad
	 */
	public void adClicked(String ad_id)
	{
		// adClicked and adCancelled differ only in request code and path. A null ad_id gives error
		// 5006 and nothing is sent.
		if(ad_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		String[] parameters = new String[2];
		parameters[0] = "ad_id";
		parameters[1] = ad_id;
		
		ApiRequest request = new ApiRequest(1304);
		request.setPath("api/ads/click");
		request.setParameters(parameters);
		
		makeTransaction(request);
	}
	
	/**  
	 * Use it to notify when an ad is cancelled
	 * @param ad_id The Ad ID of the desired ad
	 */
	public void adCancelled(String ad_id)
	{
		if(ad_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		String[] parameters = new String[2];
		parameters[0] = "ad_id";
		parameters[1] = ad_id;
		
		ApiRequest request = new ApiRequest(1305);
		request.setPath("api/ads/cancel");
		request.setParameters(parameters);
		
		makeTransaction(request);
	}
}
