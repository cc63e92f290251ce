package com.cyvelix.config.api;

import android.content.Context;

/**
 * Called instead of opening the chat when the top bar's right view of my tickets is tapped.
 */
public interface LookFeedBackActivityTopRightBtnCallBack {
    void onTopRightBtnClick(Context context);
}
