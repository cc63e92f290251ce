package com.cyvelix.config.api;

import android.widget.EditText;

/**
 * Called when the help center home adds its search field, so that the app can style it.
 */
public interface HelpCenterAddSearchViewCallBack {
    void onAddSearchView(EditText searchView);
}
