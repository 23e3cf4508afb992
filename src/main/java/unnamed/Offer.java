package unnamed;

/**
 * One offer of the store.
 */
public final class Offer {

	private int offerId;
	private String title;
	private String description;
	private String thumbImgId;
	private String mimeType;

	public Offer(int offerId, String title, String description, String thumbImgId, String mimeType) {
		this.offerId = offerId;
		this.title = title;
		this.description = description;
		this.thumbImgId = thumbImgId;
		this.mimeType = mimeType;
	}
}
