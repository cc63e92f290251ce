/*
 * Holds one help center article as ModelManager.buildPost fills it; there a missing id or created
 * becomes 0 and a missing or null title or content an empty string.
 */
package com.cyvelix.model;

/**
 * A help center article.
 */
public class Post {
	private int id;
	private String title;
	private String content;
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

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}
}
