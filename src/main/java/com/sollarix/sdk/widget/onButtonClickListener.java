/*
 * Single-tap callback, used for AutoLoginLayout's switch-account button.
 */
package com.sollarix.sdk.widget;

import android.view.View;

public interface onButtonClickListener {
	void onButtonClick(View v);
}
