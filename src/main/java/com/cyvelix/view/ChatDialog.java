/*
 * Wraps one AlertDialog behind chained calls: each setter changes the dialog at once and returns
 * this, so a caller can set a title, message and buttons and end with show. The left button is the
 * dialog's negative button and the right one its positive; setting the same side again replaces
 * the earlier button.
 */
package com.cyvelix.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The customer-service SDK's dialog: a title, a message and up to two buttons; a button closes it
 * and then calls its listener, if any.
 */
public class ChatDialog {
    private final AlertDialog dialog;

    public ChatDialog(Context context) {
        dialog = new AlertDialog.Builder(context).create();
    }

    public ChatDialog setTitle(String title) {
        dialog.setTitle(title);
        return this;
    }

    public ChatDialog setMessage(String message) {
        dialog.setMessage(message);
        return this;
    }

    public ChatDialog setLeftButton(String text, onClickListener listener) {
        return setButton(DialogInterface.BUTTON_NEGATIVE, text, listener);
    }

    public ChatDialog setRightButton(String text, onClickListener listener) {
        return setButton(DialogInterface.BUTTON_POSITIVE, text, listener);
    }

    private ChatDialog setButton(int which, String text, final onClickListener listener) {
        dialog.setButton(which, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int w) {
                // A null listener leaves only the dialog's own closing. The listener gets this
                // wrapper, not the DialogInterface, so it can call dismiss or reuse the dialog.
                if (listener != null) {
                    listener.onClick(ChatDialog.this);
                }
            }
        });
        return this;
    }

    public ChatDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public interface onClickListener {
        void onClick(ChatDialog dialog);
    }
}
