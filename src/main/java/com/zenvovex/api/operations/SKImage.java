package com.zenvovex.api.operations;

import android.content.Context;

import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.listeners.SKListener;

import java.util.Vector;

import unnamed.TransactionSender;
import unnamed.ApiRequest;

/**
 This class is used to handle image operations used with the API. 
 *
 */
public class SKImage extends TransactionSender
{

	public SKImage(Context context, SKListener listener) 
	{
		super(context, listener);
	}
	
	/**
	 * Requests the images with the given IDs.
	 * @param image_id (string) Array of Image IDs to return.
	 * */
	public void getImage(String[] image_id)
	{
		// A null array gives error 5006 and nothing is sent.
		if(image_id == null)
		{
			if(listener != null)
				listener.onErrorResponse(new APIResponseItem(5006, "Invalid parameters values"));
			return;
		}
		
		// Each ID adds its own "image_id" pair, so the name repeats: {"a","b"} gives
		// image_id,a,image_id,b. An empty array sends no parameters.
		Vector vc = new Vector();
		for(int i=0; i<image_id.length; i++)
		{
			vc.add("image_id");
			vc.add(image_id[i]);
		}
		
		String[] params = new String[vc.size()];
		vc.copyInto(params);
		
		ApiRequest request = new ApiRequest(1303);
		request.setPath("api/images/get");
		request.setParameters(params);
		
		makeTransaction(request);
	}
}
