/*
 * Resends the message at a fixed list position through ZaldaRixActivity, which the context must
 * be. The position is fixed when the listener is made, so it must still point to that message when
 * the tap comes.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.view.View;

import com.valvavia.cyvelix.ZaldaRixActivity;

/**
 * A tap on a failed message's mark sends it again.
 */
public class MessageTextRecendListener implements View.OnClickListener {
    private final Context context;
    private final int position;

    public MessageTextRecendListener(Context context, int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((ZaldaRixActivity) context).resendMessage(position);
    }
}
