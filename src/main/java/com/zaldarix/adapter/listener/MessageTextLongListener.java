/*
 * Looks up the message by its list position in ZaldaRixActivity, which the context must be. It
 * then shows a popup where choice 1 copies the pressed TextView's text and any other choice
 * resends the message at that position.
 */
package com.zaldarix.adapter.listener;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvelix.view.TipPopwindow;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.zaldarix.model.IMMessage;

/**
 * A long press on a message's text offers its actions: copy (the text as it shows), and resend when it failed.
 */
public class MessageTextLongListener implements View.OnLongClickListener {
    private final Context context;
    private final int position;

    public MessageTextLongListener(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        final IMMessage message = ((ZaldaRixActivity) context).getMessage(position);
        TipPopwindow popwindow = new TipPopwindow(context, v, new TipPopwindow.onPopwindowClickListener() {
            @Override
            public void clickIndex(int index) {
                // Index 1 copies what the view shows, so the pressed view has to be a TextView.
                if (index == 1) {
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    clipboard.setPrimaryClip(ClipData.newPlainText(null, ((TextView) v).getText().toString()));
                } else {
                    ((ZaldaRixActivity) context).resendMessage(position);
                }
            }
        });
        // The resend choice is shown only for status -1, a failed send.
        popwindow.setSecondVisible(message.getStatus() == -1);
        popwindow.show();
        // Returning true consumes the press, so no click follows it.
        return true;
    }
}
