/*
 * Binds one received text message into a chat list row. The constructor finds the avatar,
 * rich-text body and date views by resource name and applies the optional text colour, size and
 * link-colour config. bindData then fills those views for a given position and decides whether a
 * time header appears, comparing the message's creation time with the previous message's.
 */
package com.zaldarix.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageTextLongListener;
import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseHolder;
import com.cyvelix.config.ChatAdapterUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.utils.CustomTextView;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.RichTextView;

public final class TextReceiveHolder extends BaseHolder {

    private CircleImageView headImg;
    private RichTextView contentText;
    private TextView tvDate;
    private ChatAdapterUIConfig chatAdapterUIConfig = CYVELIXActivityUIManager.getChatAdapterUIConfig();

    public TextReceiveHolder(View itemView) {
        super(itemView.getContext());
        headImg = (CircleImageView) findViewByName(itemView, "kf5_message_item_with_text_head_img");
        contentText = (RichTextView) findViewByName(itemView, "kf5_message_item_with_text");
        tvDate = (TextView) findViewByName(itemView, "kf5_tvDate");
        // Stores the holder on the row view so it can be read back from that view later.
        itemView.setTag(this);
        // With no config, the view's own default styling is kept.
        if (null != chatAdapterUIConfig) {
            contentText.setTextColor(chatAdapterUIConfig.getMsgComeTextColor());
            contentText.setTextSize(chatAdapterUIConfig.getTvContentTextSize());
            contentText.setLinkTextColor(chatAdapterUIConfig.getMsgComeLinkTextColor());
        }
    }

    public void bindData(final IMMessage message, int position, IMMessage lastMessage) {
        try {
            ImageLoaderManager.getInstance().displayImageWithUrl("drawable://" + getDrawableID("kf5_agent"), headImg);
            CustomTextView.stripUnderlines(context, contentText, message.getMessage(), chatAdapterUIConfig);
            contentText.setOnLongClickListener(new MessageTextLongListener(context, position));
            // The time header is shown for the first item, or when enough time has passed since the previous message
            if (position == 0) {
                // A created value below 1 is treated as missing, so the current time in seconds is
                // shown instead.
                if ( message.getCreated() < 1) {
                    tvDate.setText(Utils.getDetailTime(System.currentTimeMillis() / 1000));
                } else {
                    tvDate.setText(Utils.getDetailTime(message.getCreated()));
                }
                tvDate.setVisibility(View.VISIBLE);
            } else if (lastMessage != null && (message.getCreated() - lastMessage.getCreated() > 2 * 60)) {
                tvDate.setText(Utils.getDetailTime(message.getCreated()));
                tvDate.setVisibility(View.VISIBLE);
            } else {
                tvDate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
