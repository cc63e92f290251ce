package com.cyvelix.internet;

// One request parameter: a form field or a multipart part.
public class Param {
	String key;
	String value;

	public Param(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
