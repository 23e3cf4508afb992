package com.zenvovex.api.listeners;

import com.zenvovex.api.items.responseItems.APIResponseItem;

/**
 * Listener for achievementAccomplished responses, plus the generic SKListener error and response
 * callbacks.
 */
public interface CommunityListener extends SKListener
{
	/**
	 * Event fired for the response on achievementAccomplished
	 * @param response see {@link APIResponseItem}
	 */
	public void onAchievementAccomplishedResponse(APIResponseItem response);
}
