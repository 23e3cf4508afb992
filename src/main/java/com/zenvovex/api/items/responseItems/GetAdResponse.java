/*
 * Ad response adding an id, text, URL and image bytes to the inherited status fields.
 */
package com.zenvovex.api.items.responseItems;

import unnamed.Base64Codec;

public class GetAdResponse extends APIResponseItem{

	private String adId;
	private String adText;
	private String adURL;
	private byte[] adImage;

	public String getAdId() {
		return adId;
	}

	public byte[] getAdImage() {
		return adImage;
	}

	public String getAdText() {
		return adText;
	}

	public String getAdURL() {
		return adURL;
	}

	public GetAdResponse(int statusCode, String statusMessage, String adId, 
			String adText, String adURL, String adImageBase64){
		
		super(statusCode, statusMessage);
		this.adId = adId;
		this.adText = adText;
		this.adURL = adURL;
		// A null Base64 string leaves adImage null instead of reaching Base64Codec, so getAdImage
		// can return null.
		if (adImageBase64!=null){
			this.adImage = Base64Codec.decode(adImageBase64);
		}
		else{
			this.adImage = null;
		}
	}
}
