package unnamed;

/**
 * One category of the store.
 */
public final class Category {

	public Category(int categoryId, String title, String description, String thumbImgId) {
	}
}
