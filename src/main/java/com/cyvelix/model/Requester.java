package com.cyvelix.model;

/**
 * A ticket, as my tickets list it and as its comments name it: its status, and its creation in seconds.
 */
public class Requester {
	private int id;
	private String title;
	private int status;
	private long created;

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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}
