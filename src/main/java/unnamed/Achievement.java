package unnamed;

/**
 * One achievement and whether the user has reached it.
 */
public final class Achievement {

	private int achievementId;
	private String title;
	private String description;
	private boolean isAchieved;

	public Achievement(int achievementId, String title, String description, boolean isAchieved) {
		this.achievementId = achievementId;
		this.title = title;
		this.description = description;
		this.isAchieved = isAchieved;
	}
}
