package com.zaldarix.model;

/**
 * An event for the chat, posted on the EventBus: status 1600 for an image upload's result, 2100 for a
 * voice upload's, with the server's answer as object ({"error":1,"upload_tag":...} when it was not reached).
 */
public class SocketConnectMessage {
	private int status;
	private Object object;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}
}
