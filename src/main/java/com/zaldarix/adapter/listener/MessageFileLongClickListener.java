/*
 * Shows a popup at the long-pressed view whose only visible choice copies the upload's url to the
 * clipboard.
 */
package com.zaldarix.adapter.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.cyvelix.view.TipPopwindow;
import com.zaldarix.model.IMMessage;

/**
 * A long press on a file message offers copying its link.
 */
public class MessageFileLongClickListener implements View.OnLongClickListener {
    private final Context context;
    private final IMMessage message;

    public MessageFileLongClickListener(Context context, IMMessage message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public boolean onLongClick(View v) {
        TipPopwindow popwindow = new TipPopwindow(context, v, new TipPopwindow.onPopwindowClickListener() {
            @Override
            public void clickIndex(int index) {
                // Any index copies the url, as a plain-text clip with no label.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, message.getUpload().getUrl()));
            }
        });
        popwindow.setSecondVisible(false);
        popwindow.show();
        // Returning true consumes the long press, so no click follows and the file is not opened.
        return true;
    }
}
