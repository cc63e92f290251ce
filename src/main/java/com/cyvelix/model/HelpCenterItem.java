package com.cyvelix.model;

/**
 * A help center entry: a category, a forum or a post.
 */
public class HelpCenterItem {
	private int id;
	private String title;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
