/*
 * Read-only user profile record filled by one long constructor. Getters expose the user name, rank
 * name, country and image ids.
 */
package com.zenvovex.api.items.nativeitems;

public class UserItem {
	
	private String userName = null;
	private String rankName = null;
	private String countryCode = null;
	private String countryFullName = null;
	private String fullImgId = null;
	private String headImgId;
	private String countryImgId;
	
	/**
	 * Several arguments land in differently named fields: countryAbbr in countryCode, countryName
	 * in countryFullName, imgId300x300 in fullImgId and imgId40x40 in headImgId. Most parameters
	 * are Strings, so the compiler won't catch an argument passed in the wrong position.
	 */
	public UserItem(String userName, String rankName, String balance,
			String countryAbbr, int level, String availableChallByUser,
			String countryName, String firstName, String lastName,
			String imgId300x300, String imgId40x40, String rankId,
			String userReputation,String countryImgId){
		this.userName = userName;
		this.rankName = rankName;
		this.countryCode = countryAbbr;
		this.countryFullName = countryName;
		this.fullImgId = imgId300x300;
		this.headImgId = imgId40x40;
		this.countryImgId = countryImgId;
	}
	
	public String getCountryCode() {
		return countryCode;
	}
	
	public String getCountryFullName() {
		return countryFullName;
	}
	
	public String getCountryImgId() {
		return countryImgId;
	}
	
	public String getFullImgId() {
		return fullImgId;
	}
	
	public String getHeadImgId() {
		return headImgId;
	}
	
	public String getRankName() {
		return rankName;
	}
	
	public String getUserName() {
		return userName;
	}
}
