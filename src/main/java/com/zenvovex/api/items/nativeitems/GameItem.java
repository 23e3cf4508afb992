/*
 * Value object holding a game item's id, title, description and integer amount. All four are set
 * once in the constructor and only read through getters.
 */
package com.zenvovex.api.items.nativeitems;

public class GameItem {
	
	private String id;
	private String title;
	private String description;
	private int amount;

	public int getAmount() {
		return amount;
	}
	
	public String getDescription() {
		return description;
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public GameItem(String id, String title, String description, int amount){
		this.id = id;
		this.title = title;
		this.description = description;
		this.amount = amount;
	}
	
}
