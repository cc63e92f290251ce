/*
 * Holds the text styling for chat rows: a text colour and a link colour for sent messages, the
 * same two for received messages, and a content text size. Each value starts at the default given
 * here and can be replaced with its setter.
 */
package com.cyvelix.config;

import android.graphics.Color;

/**
 * UI config of the chat's message rows.
 */
public class ChatAdapterUIConfig {
	private int msgSendTextColor = Color.WHITE;
	/**
	 * Links have a colour separate from the message text, so they can be told apart from the words
	 * around them.
	 */
	private int msgSendLinkTextColor = 0xFFFFEB3B;
	private int msgComeTextColor = 0xFF333333;
	private int msgComeLinkTextColor = 0xFF2B7FD3;
	private int tvContentTextSize = 16;

	public int getMsgSendTextColor() {
		return msgSendTextColor;
	}

	public void setMsgSendTextColor(int msgSendTextColor) {
		this.msgSendTextColor = msgSendTextColor;
	}

	public int getMsgSendLinkTextColor() {
		return msgSendLinkTextColor;
	}

	public void setMsgSendLinkTextColor(int msgSendLinkTextColor) {
		this.msgSendLinkTextColor = msgSendLinkTextColor;
	}

	public int getMsgComeTextColor() {
		return msgComeTextColor;
	}

	public void setMsgComeTextColor(int msgComeTextColor) {
		this.msgComeTextColor = msgComeTextColor;
	}

	public int getMsgComeLinkTextColor() {
		return msgComeLinkTextColor;
	}

	public void setMsgComeLinkTextColor(int msgComeLinkTextColor) {
		this.msgComeLinkTextColor = msgComeLinkTextColor;
	}

	public int getTvContentTextSize() {
		return tvContentTextSize;
	}

	public void setTvContentTextSize(int tvContentTextSize) {
		this.tvContentTextSize = tvContentTextSize;
	}
}
