package com.zaldarix.model;

/**
 * A file sent in the chat: its name, its type (the extension), and its url once uploaded.
 */
public class Upload {
	private String name;
	private String url;
	private String type;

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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
