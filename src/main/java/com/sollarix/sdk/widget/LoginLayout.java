/*
 * Builds the login screen and supplies the column and add helpers that the other account screens
 * also use. Each tap goes to the one onButtonsClickListener; the typed values are read back with
 * getUser and getPassword. The social buttons are decided once, in the constructor, from the
 * static app ids.
 */
package com.sollarix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollarix.sdk.util.Util;

/**
 * The login form: e-mail, password (with the forgot-password word), login, guest play, the register link,
 * and the Facebook and Google buttons while their app ids are set.
 */
public class LoginLayout extends RelativeLayout {
	/**
	 * Static and read only while a LoginLayout is constructed: set to "" before building it to
	 * drop the Facebook button; later changes affect only new instances.
	 */
	public static String FB_APP_ID = "100000000000001";
	public static String GP_APP_ID = "100000000001";

	/**
	 * Public so the caller can reach it directly, for example to set the forgot-password word's
	 * click listener through setRightIconOnClickListener.
	 */
	public SdkEditText mPwdEdit;
	private SdkEditText mUserEdit;
	private onButtonsClickListener mListener;

	public interface onButtonsClickListener {
		void onLinkClick(View v);

		void onEnterClick(View v);

		void onTryPlayClick(View v);

		void onFBLoginClick(View v);

		void onGPLoginClick(View v);
	}

	public LoginLayout(Context context) {
		super(context);
		LinearLayout column = column(this, "a8_login_title");
		mUserEdit = new SdkEditText(context, "a8_login_email_hint", false, null);
		column.addView(mUserEdit);
		// true makes this a password field; the last name adds the tappable word on its right.
		mPwdEdit = new SdkEditText(context, "a8_pwd_hint", true, "a8_login_forget_pwd");
		column.addView(mPwdEdit);
		add(column, new Button(context), "a8_login_btn", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onEnterClick(v);
			}
		});
		add(column, new Button(context), "a8_try_play_btn", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onTryPlayClick(v);
			}
		});
		// Views stack in the order added, so when both ids are set the Facebook button sits above
		// the Google one.
		if (!"".equals(FB_APP_ID)) {
			add(column, new Button(context), "a8_fb_login_btn", new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onFBLoginClick(v);
				}
			});
		}
		if (!"".equals(GP_APP_ID)) {
			add(column, new Button(context), "a8_gp_login_btn", new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onGPLoginClick(v);
				}
			});
		}
		add(column, new TextView(context), "a8_register_link", new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onLinkClick(v);
			}
		}).setTextColor(Color.BLUE);
	}

	public String getUser() {
		return mUserEdit.getText();
	}

	public String getPassword() {
		return mPwdEdit.getText();
	}

	public void setOnButtonsClickListener(onButtonsClickListener listener) {
		mListener = listener;
	}

	/** The account screens' white column, headed by the title that the string resource names. */
	static LinearLayout column(RelativeLayout parent, String titleName) {
		Context context = parent.getContext();
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.setBackgroundColor(Color.WHITE);
		int padding = Util.dpToPx(context, 16);
		column.setPadding(padding, padding, padding, padding);
		// The title is the column's first child; RegisterLayout reads it back as child 0.
		add(column, new TextView(context), titleName, null).setTextSize(20);
		parent.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return column;
	}

	/** Adds a view showing the text that the string resource names, tapped through listener. */
	static TextView add(LinearLayout column, TextView view, String textName, OnClickListener listener) {
		view.setText(Util.getString(column.getContext(), textName));
		// Buttons keep their theme's text colour; other text views get black, which callers may
		// override through the returned view.
		if (!(view instanceof Button)) {
			view.setTextColor(Color.BLACK);
		}
		// A null listener, as for the title, leaves the view without a click handler.
		if (listener != null) {
			view.setOnClickListener(listener);
		}
		column.addView(view);
		return view;
	}
}
