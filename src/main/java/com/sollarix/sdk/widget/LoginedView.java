package com.sollarix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.sollarix.sdk.util.Util;

/**
 * The view of the welcome toast shown after a login.
 */
public class LoginedView extends TextView {
	public LoginedView(Context context, String text) {
		super(context);
		int padding = Util.dpToPx(context, 12);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(Color.DKGRAY);
		setTextColor(Color.WHITE);
		setText(text);
	}
}
