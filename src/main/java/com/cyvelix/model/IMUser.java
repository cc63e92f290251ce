package com.cyvelix.model;

/**
 * The chat visitor that the help desk made for this user.
 */
public class IMUser {
	private int id;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
