/*
 * Response carrying one UserItem with the status code and message. Its only constructor requires
 * the status.
 */
package com.zenvovex.api.items.responseItems;

import com.zenvovex.api.items.nativeitems.UserItem;

public class GetProfileResponse extends APIResponseItem {
	
	private UserItem userItem;
	
	public UserItem getUserItem() {
		return userItem;
	}
	
	public GetProfileResponse(int statusCode, String statusMessage, UserItem userItem) {
		super(statusCode, statusMessage);
		this.userItem = userItem;
	}
}
