package com.zaldarix.model;

/**
 * A file sent in the chat: its name, and its url once uploaded.
 */
public class Upload {
	private String name;
	private String url;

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
}
