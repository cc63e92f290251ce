/*
 * Builds the find-password screen in the shared column from LoginLayout and forwards its two taps
 * to one listener; the caller reads the typed address through getUNameEdit.
 */
package com.sollarix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The find-password form: the account's e-mail, next, and back to the login.
 */
public class FindPwdLayout extends RelativeLayout {
	private SdkEditText mUNameEdit;
	private onButtonsClickListener mListener;

	public interface onButtonsClickListener {
		void onNextClick(View v);

		void onBackClick(View v);
	}

	public FindPwdLayout(Context context) {
		super(context);
		LinearLayout column = LoginLayout.column(this, "a8_findpwd_title");
		// Same e-mail hint as the login form; false gives e-mail input type and null adds no
		// right-side word.
		mUNameEdit = new SdkEditText(context, "a8_login_email_hint", false, null);
		column.addView(mUNameEdit);
		LoginLayout.add(column, new Button(context), "a8_findpwd_next", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both taps call the listener directly, so setOnButtonClickListener must run
				// first.
				mListener.onNextClick(v);
			}
		});
		// add returns the view, so the link is recoloured blue after add has set it black.
		LoginLayout.add(column, new TextView(context), "a8_back_login", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBackClick(v);
			}
		}).setTextColor(Color.BLUE);
	}

	public SdkEditText getUNameEdit() {
		return mUNameEdit;
	}

	public void setOnButtonClickListener(onButtonsClickListener listener) {
		mListener = listener;
	}
}
