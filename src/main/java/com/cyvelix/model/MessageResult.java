package com.cyvelix.model;

/**
 * The outcome of a file download: errorStatus 0 when it is saved, 1 when not.
 */
public class MessageResult {
	private int errorStatus;

	public int getErrorStatus() {
		return errorStatus;
	}

	public void setErrorStatus(int errorStatus) {
		this.errorStatus = errorStatus;
	}
}
