package com.cyvelix.config.api;

import android.app.Dialog;
import android.content.Context;

public interface HttpRequestLoadingDialogCallBack {
    /**
     * @return the app's own dialog to show while a request runs, instead of the SDK's
     */
    Dialog getLoadingDialog(Context context, String message);
}
