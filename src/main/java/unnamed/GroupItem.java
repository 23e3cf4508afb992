package unnamed;

/**
 * One game item of a group, with its price and place.
 */
public final class GroupItem {

	public GroupItem(int itemId, String itemName, Float price, String priceCurrency, boolean isOwned, String itemImgId, int xPos, int yPos, int zPos, boolean isActive) {
	}
}
