/*
 * Plain holder for a String and a byte array for each of four pictures: the owner's and guest's
 * full image and the owner's and guest's flag. Each field has its own getter and setter, and
 * nothing links a String to its byte array, so callers must set both when they need the two to
 * agree.
 */
package com.dordavo.games.free.scopa;

public class BuddyInfo {

	String ownerFullImg;
	
	public String getOwnerFullImg() {
		return ownerFullImg;
	}

	public void setOwnerFullImg(String ownerFullImg) {
		this.ownerFullImg = ownerFullImg;
	}
	
	byte[] ownerFullBytes;
	
	/**
	 * Returns the stored array reference itself, so changes made through it show up in this
	 * object.
	 */
	public byte[] getOwnerFullBytes() {
		return ownerFullBytes;
	}

	public void setOwnerFullBytes(byte[] ownerFullBytes) {
		this.ownerFullBytes = ownerFullBytes;
	}
	
	String guestFullImg;
	
	public String getGuestFullImg() {
		return guestFullImg;
	}

	public void setGuestFullImg(String guestFullImg) {
		this.guestFullImg = guestFullImg;
	}
	
	byte[] guestFullBytes;
	
	public byte[] getGuestFullBytes() {
		return guestFullBytes;
	}

	public void setGuestFullBytes(byte[] guestFullBytes) {
		this.guestFullBytes = guestFullBytes;
	}
	
	String ownerFlagImg;
	
	public String getOwnerFlagImg() {
		return ownerFlagImg;
	}

	public void setOwnerFlagImg(String ownerFlagImg) {
		this.ownerFlagImg = ownerFlagImg;
	}
	
	byte[] ownerFlagBytes;
	
	public byte[] getOwnerFlagBytes() {
		return ownerFlagBytes;
	}

	public void setOwnerFlagBytes(byte[] ownerFlagBytes) {
		this.ownerFlagBytes = ownerFlagBytes;
	}
	
	String guestFlagImg;
	
	public String getGuestFlagImg() {
		return guestFlagImg;
	}

	public void setGuestFlagImg(String guestFlagImg) {
		this.guestFlagImg = guestFlagImg;
	}
	
	byte[] guestFlagBytes;
	
	public byte[] getGuestFlagBytes() {
		return guestFlagBytes;
	}

	public void setGuestFlagBytes(byte[] guestFlagBytes) {
		this.guestFlagBytes = guestFlagBytes;
	}
}
