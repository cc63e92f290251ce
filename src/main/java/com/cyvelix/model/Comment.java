/*
 * A plain holder of one ticket comment; ModelManager.getCommentList fills every field from one
 * JSON object, and the getters return what was set.
 */
package com.cyvelix.model;

import java.util.List;

/**
 * A comment on a ticket, created in seconds.
 */
public class Comment {
	private int id;
	private String content;
	private long created;
	private String authorName;
	/**
	 * Never null when built by ModelManager: a comment without an attachments array gets an empty
	 * list.
	 */
	private List<Attachment> attachments;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}
}
