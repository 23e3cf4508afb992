package unnamed;

/**
 * One offer of the store.
 */
public final class Offer {

	public Offer(int offerId, String title, String description, String thumbImgId, String mimeType) {
	}
}
