/*
 * Builds the auto-login screen in the shared white column and passes the switch-account tap to
 * whatever listener was set.
 */
package com.sollarix.sdk.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollarix.sdk.db.DatabaseUtil;

/**
 * Shown while the last user is logged in again: that user's name and the switch-account button.
 */
public class AutoLoginLayout extends RelativeLayout {
	private onButtonClickListener mListener;

	public AutoLoginLayout(Context context) {
		super(context);
		LinearLayout column = LoginLayout.column(this, "a8_auto_login_title");
		TextView name = new TextView(context);
		// Takes the first entry of getAllUser(1); an empty array would throw here, so a stored
		// user must exist before this view is built.
		name.setText(DatabaseUtil.getInstance(context).getAllUser(1)[0].getUserName());
		column.addView(name);
		LoginLayout.add(column, new Button(context), "a8_switch_account", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set before the button can be tapped, since the tap calls it
				// directly.
				mListener.onButtonClick(v);
			}
		});
	}

	public void setOnSwitchAccountButtonClickListener(onButtonClickListener listener) {
		mListener = listener;
	}
}
