package com.cyvelix.config.api;

import android.content.Context;

/**
 * Called instead of opening the chat when the top bar's right view is tapped.
 */
public interface HelpCenterTopRightBtnCallBack {
    void onTopRightBtnClick(Context context);
}
