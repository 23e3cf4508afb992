package unnamed;

/**
 * One category of the store.
 */
public final class Category {

	private int categoryId;
	private String title;
	private String description;
	private String thumbImgId;

	public Category(int categoryId, String title, String description, String thumbImgId) {
		this.categoryId = categoryId;
		this.title = title;
		this.description = description;
		this.thumbImgId = thumbImgId;
	}
}
