/*
 * Response with one leader flag. The one-argument constructor sets status code 0 and an empty
 * message.
 */
package com.zenvovex.api.items.responseItems;

public class SPEndGameResponse extends APIResponseItem {
	
	private boolean leader;

	public boolean isLeader() {
		return leader;
	}
	
	public SPEndGameResponse(int statusCode, String statusMessage, boolean leader) {
		super(statusCode, statusMessage);
		this.leader = leader;
	}
	
	public SPEndGameResponse(boolean isLeader) {
		super(0, "");
		this.leader = isLeader;
	}
}
