/*
 * Holds one custom ticket field as KFSDKEntityBuilder.buildTicketFields reads it from a JSON
 * array; a missing id becomes 0 and a missing name, title or type an empty string.
 */
package com.cyvelix.model;

/**
 * A custom field of the help desk's tickets.
 */
public class TicketField {
	private int id;
	private String name;
	private String title;
	private String type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
