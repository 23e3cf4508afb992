/*
 * Base for every API response here: it holds a status code and message, which subclasses pass up
 * through super.
 */
package com.zenvovex.api.items.responseItems;

public class APIResponseItem {

	private int statusCode;
	private String statusMessage;
	
	public int getStatusCode() {
		return statusCode;
	}
	public String getStatusMessage() {
		return statusMessage;
	}
	
	public APIResponseItem(int statusCode, String statusMessage){
		this.statusCode = statusCode;
		this.statusMessage = statusMessage;
	}
}
