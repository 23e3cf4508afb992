package unnamed;

import com.zenvovex.api.items.nativeitems.UserItem;

/**
 * The signed-in user's own profile: a UserItem with the personal details that only the owner sees.
 */
public final class ProfileData extends UserItem {

	public ProfileData(String username, String rank, String presenceStatus, String gender, int age, String cntry, String country,
			String favoriteAppId, String favoriteAppName, String fullImgId, String headImgId, String aboutMe, String motto,
			String cntryImgId, String firstName, String lastName, String dob, String mobileNum, String email) {
		super(username, rank, presenceStatus, gender, age, cntry, country, favoriteAppId, favoriteAppName, fullImgId, headImgId, aboutMe, motto, cntryImgId);
	}
}
