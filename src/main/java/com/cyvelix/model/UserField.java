package com.cyvelix.model;

/**
 * A field of a ticket, as its attributes screen lists it: the label and the value.
 */
public class UserField {
	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
