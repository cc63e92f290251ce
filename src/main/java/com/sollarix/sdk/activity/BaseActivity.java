/*
 * Gives subclasses mContext, set to the activity itself in onCreate; it stays null until that
 * onCreate has run.
 */
package com.sollarix.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the account screens.
 */
public class BaseActivity extends Activity {
	protected Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
	}
}
