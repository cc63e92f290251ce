/*
 * Wraps a single-line EditText and an optional word side by side in a horizontal LinearLayout,
 * with the field taking the width the word leaves.
 */
package com.sollarix.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollarix.sdk.util.Util;

/**
 * A text field with an optional word on its right that can be tapped; getText() gives the text typed.
 */
public class SdkEditText extends LinearLayout {
	private EditText mEdit;
	private TextView mRightIcon;

	public interface onRightIconClickListener {
		void onClick(View v);
	}

	public SdkEditText(Context context, String hintName, boolean password, String rightIconName) {
		super(context);
		mEdit = new EditText(context);
		mEdit.setHint(Util.getString(context, hintName));
		mEdit.setSingleLine(true);
		// Only two kinds of input: password when the flag is true, e-mail address otherwise.
		mEdit.setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS));
		// Width 0 with weight 1 lets the field fill whatever space the right word does not take.
		addView(mEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		mRightIcon = new TextView(context);
		// The right view always exists but is only added with a name, so a listener set on it
		// without one has nothing on screen to tap.
		if (rightIconName != null) {
			mRightIcon.setText(Util.getString(context, rightIconName));
			mRightIcon.setTextColor(Color.BLUE);
			addView(mRightIcon);
		}
	}

	public String getText() {
		return mEdit.getText().toString();
	}

	public void setRightIconOnClickListener(final onRightIconClickListener listener) {
		mRightIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
}
