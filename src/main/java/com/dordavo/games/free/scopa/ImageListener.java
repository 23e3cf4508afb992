/*
 * Receives image downloads from the Zenvovex API and copies each image's bytes into the shared
 * BuddyInfo held by MultiGameManager, then asks the manager to display them. The generic response
 * and error callbacks do nothing.
 */
package com.dordavo.games.free.scopa;

import com.dordavo.common.networking.games.Log;
import com.zenvovex.api.items.nativeitems.ImageItem;
import com.zenvovex.api.items.responseItems.APIResponseItem;
import com.zenvovex.api.items.responseItems.GetImageResponse;

public class ImageListener implements com.zenvovex.api.listeners.ImageListener{


	@Override
	public void onGetImageResponse(GetImageResponse item) {
		ImageItem[] imagesArray = item.getImageItemArray();
		// The buddy is read once, updated in place for every returned item, and written back after
		// the loop.
		BuddyInfo be = MultiGameManager.getInstance().getBuddy();
		for (ImageItem imageItem : imagesArray) {
			Log.always("-----onGetImageResponse----", "imageItem.getImageId(): " + imageItem.getImageId());
			// Ids are matched case-insensitively against the four expected image ids, and the
			// setter is chosen by role. When this device is not the owner, the owner's image goes
			// into the guest slot and the guest's image into the owner slot, so the owner slots
			// hold the local player's images. An item matching several ids fills each matching
			// slot.
			if (imageItem.getImageId()!=null && imageItem.getImageId().equalsIgnoreCase(be.getOwnerFullImg())) {
				if (MultiGameManager.getInstance().isOwner()) {
					be.setOwnerFullBytes(imageItem.getByteArrayImage());
				}
				else {
					be.setGuestFullBytes(imageItem.getByteArrayImage());
				}
				
			}
			if (imageItem.getImageId()!=null && imageItem.getImageId().equalsIgnoreCase(be.getGuestFullImg())) {
				if (MultiGameManager.getInstance().isOwner()) {
					be.setGuestFullBytes(imageItem.getByteArrayImage());
				}
				else {
					be.setOwnerFullBytes(imageItem.getByteArrayImage());
				}
				
			}
			if (imageItem.getImageId()!=null && imageItem.getImageId().equalsIgnoreCase(be.getOwnerFlagImg())) {
				if (MultiGameManager.getInstance().isOwner()) {
					be.setOwnerFlagBytes(imageItem.getByteArrayImage());
				}
				else {
					be.setGuestFlagBytes(imageItem.getByteArrayImage());
				}
				
			}
			if (imageItem.getImageId()!=null && imageItem.getImageId().equalsIgnoreCase(be.getGuestFlagImg())) {
				if (MultiGameManager.getInstance().isOwner()) {
					be.setGuestFlagBytes(imageItem.getByteArrayImage());
				}
				else {
					be.setOwnerFlagBytes(imageItem.getByteArrayImage());
				}
				
			}
		}
		MultiGameManager.getInstance().setBuddy(be);
		MultiGameManager.getInstance().displayImages();
	}

	@Override
	public void onResponse(APIResponseItem item, int response) {
		
	}

	@Override
	public void onErrorResponse(APIResponseItem item) {
		
	}

}
