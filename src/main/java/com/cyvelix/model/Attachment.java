package com.cyvelix.model;

/**
 * A file attached to a ticket or a comment; the token names an upload in a new ticket or reply.
 */
public class Attachment {
	private String name;
	private String url;
	private String token;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
