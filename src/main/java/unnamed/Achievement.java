package unnamed;

/**
 * One achievement and whether the user has reached it.
 */
public final class Achievement {

	public Achievement(int achievementId, String title, String description, boolean isAchieved) {
	}
}
