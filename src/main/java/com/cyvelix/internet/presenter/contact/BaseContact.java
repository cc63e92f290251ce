package com.cyvelix.internet.presenter.contact;

import android.content.Context;

/**
 * Base of the contacts: the screen's context and the code and message of the last response.
 */
public class BaseContact {
	protected Context context;
	protected int resultCode;
	protected String resultMessage;

	public BaseContact(Context context) {
		this.context = context;
	}
}
