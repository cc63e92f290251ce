package com.cyvelix.config.api;

import android.content.Context;

public interface UserDefinedDialogCallBack {
    /**
     * Shows the screen's message in the app's own dialog, instead of the SDK's.
     */
    void onShowDialog(Context context, String message);
}
