/*
 * Pairs an image id with the bytes Base64Codec decodes from the given string at construction. The
 * getter returns that same array.
 */
package com.zenvovex.api.items.nativeitems;

import unnamed.Base64Codec;

public class ImageItem {

	private String imageId;
	private byte[] imageBytes;
	
	public byte[] getByteArrayImage() {
		return imageBytes;
	}
	
	public String getImageId() {
		return imageId;
	}
	
	public ImageItem(String imageId, String base64Image){
		this.imageId = imageId;
		this.imageBytes = Base64Codec.decode(base64Image);
	}
	
}
