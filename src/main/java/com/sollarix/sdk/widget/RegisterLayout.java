/*
 * Builds a form of e-mail, password, an action button and a bottom link in the shared column; the
 * setters swap title, button and link texts so the same layout can serve another flow. Taps go to
 * the listener, and getUserName and getPwd give the typed text.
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
 * The register form, also used to bind an e-mail: e-mail, password, the button and the way back.
 */
public class RegisterLayout extends RelativeLayout {
	private TextView mTitle;
	private TextView mBtn;
	private TextView mBottom;
	private SdkEditText mUserEdit;
	private SdkEditText mPwdEdit;
	private onButtonsClickListener mListener;

	public interface onButtonsClickListener {
		void onRegisterClick(View v);

		void onBackClick(View v);
	}

	public RegisterLayout(Context context) {
		super(context);
		LinearLayout column = LoginLayout.column(this, "a8_register_title");
		// Relies on LoginLayout.column adding the title first, so child 0 is the title view.
		mTitle = (TextView) column.getChildAt(0);
		mUserEdit = new SdkEditText(context, "a8_login_email_hint", false, null);
		column.addView(mUserEdit);
		// null: unlike the login form, no forgot-password word beside the password.
		mPwdEdit = new SdkEditText(context, "a8_pwd_hint", true, null);
		column.addView(mPwdEdit);
		mBtn = LoginLayout.add(column, new Button(context), "a8_register_btn", new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener must be set first; both taps call it directly.
				mListener.onRegisterClick(v);
			}
		});
		mBottom = LoginLayout.add(column, new TextView(context), "a8_back_login", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onBackClick(v);
			}
		});
		mBottom.setTextColor(Color.BLUE);
	}

	public void setTitleText(String text) {
		mTitle.setText(text);
	}

	public void setBtnText(String text) {
		mBtn.setText(text);
	}

	public void setBottomText(String text) {
		mBottom.setText(text);
	}

	public String getUserName() {
		return mUserEdit.getText();
	}

	public String getPwd() {
		return mPwdEdit.getText();
	}

	public void setOnButtonClickListener(onButtonsClickListener listener) {
		mListener = listener;
	}
}
