/*
 * Response wrapping an ImageItem array, kept and returned as the same reference. The one-argument
 * constructor sets status code 0 and an empty message.
 */
package com.zenvovex.api.items.responseItems;

import com.zenvovex.api.items.nativeitems.ImageItem;

public class GetImageResponse extends APIResponseItem {

	private ImageItem[] imageItemArray;

	public ImageItem[] getImageItemArray() {
		return imageItemArray;
	}
	
	public GetImageResponse(int statusCode, String statusMessage, ImageItem[] imageItemArray) {
		
		super(statusCode, statusMessage);
		this.imageItemArray = imageItemArray;
		
	}
	
	public GetImageResponse(ImageItem[] imageItemArray) {
		
		super(0, "");
		this.imageItemArray = imageItemArray;
		
	}
	
}
