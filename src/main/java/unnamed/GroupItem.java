package unnamed;

/**
 * One game item of a group, with its price and place.
 */
public final class GroupItem {

	private int itemId;
	private String itemName;
	private Float price;
	private String priceCurrency;
	private boolean isOwned;
	private String itemImgId;
	private int xPos;
	private int yPos;
	private int zPos;
	private boolean isActive;

	public GroupItem(int itemId, String itemName, Float price, String priceCurrency, boolean isOwned, String itemImgId, int xPos, int yPos, int zPos, boolean isActive) {
		this.itemId = itemId;
		this.itemName = itemName;
		this.price = price;
		this.priceCurrency = priceCurrency;
		this.isOwned = isOwned;
		this.itemImgId = itemImgId;
		this.xPos = xPos;
		this.yPos = yPos;
		this.zPos = zPos;
		this.isActive = isActive;
	}
}
