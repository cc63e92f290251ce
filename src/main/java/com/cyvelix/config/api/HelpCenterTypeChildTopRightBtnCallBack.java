package com.cyvelix.config.api;

import android.content.Context;

/**
 * Called instead of opening the chat when the top bar's right view is tapped.
 */
public interface HelpCenterTypeChildTopRightBtnCallBack {
    void onTopRightBtnClick(Context context);
}
