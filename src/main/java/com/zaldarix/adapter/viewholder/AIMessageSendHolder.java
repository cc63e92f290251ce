/*
 * Binds one sent text message into a chat row. The constructor finds its views by resource name,
 * stores itself as the view's tag and applies text color, size and link color from the shared chat
 * UI config when one exists. bindData shows the user avatar, renders the message text and attaches
 * a long-click listener. It then shows the send status as a progress bar, a plain background or a
 * failure image with a resend click. It also decides whether to show a timestamp above the row.
 * Any exception during binding is printed and the row stays partly bound.
 */
package com.zaldarix.adapter.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageTextLongListener;
import com.zaldarix.adapter.listener.MessageTextRecendListener;
import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseHolder;
import com.cyvelix.config.ChatAdapterUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.utils.CustomTextView;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;
import com.cyvelix.view.RichTextView;

/**
 * Desc:发送和机器人消息ViewHolder
 */
public final class AIMessageSendHolder extends BaseHolder {

    private CircleImageView headImg;
    private RichTextView contentText;
    private TextView tvDate;
    private ProgressBar progressBar;
    private RelativeLayout failLayout;
    /**
     * Read once per holder when it is created; a null config leaves the layout's own text styling.
     */
    private ChatAdapterUIConfig chatAdapterUIConfig = CYVELIXActivityUIManager.getChatAdapterUIConfig();

    public AIMessageSendHolder(View view) {
        super(view.getContext());
        headImg = (CircleImageView) findViewByName(view, "kf5_message_item_with_text_head_img");
        contentText = (RichTextView) findViewByName(view, "kf5_message_item_with_text");
        tvDate = (TextView) findViewByName(view, "kf5_tvDate");
        progressBar = (ProgressBar) findViewByName(view, "kf5_progressbar");
        failLayout = (RelativeLayout) findViewByName(view, "kf5_progress_layout");
        // Stores the holder on its root view so the holder can be fetched from that view later.
        view.setTag(this);
        if (chatAdapterUIConfig != null) {
            contentText.setTextColor(chatAdapterUIConfig.getMsgSendTextColor());
            contentText.setTextSize(chatAdapterUIConfig.getTvContentTextSize());
            contentText.setLinkTextColor(chatAdapterUIConfig.getMsgSendLinkTextColor());
        }
    }

    /**
     * position is passed to the long-click and resend listeners. previousMessage may be null and
     * only affects whether the timestamp shows.
     */
    public void bindData(final IMMessage message, final int position, IMMessage previousMessage) {
        try {
            ImageLoaderManager.getInstance().displayImageWithUrl("drawable://" + getDrawableID("kf5_end_user"), headImg);
            CustomTextView.setTextWithAIMessage(context, contentText, message.getMessage());
            contentText.setOnLongClickListener(new MessageTextLongListener(context, position));
            // Status values follow the inline notes: 1 sending, 0 sent, -1 failed. Any other value
            // leaves the progress bar and background as they were.
            if (message.getStatus() == 1) { // 发送中
                progressBar.setVisibility(View.VISIBLE);
                failLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (message.getStatus() == 0) { // 发送完成
                progressBar.setVisibility(View.GONE);
                failLayout.setBackgroundColor(Color.TRANSPARENT);
            } else if (message.getStatus() == -1) { // 发送失败
                progressBar.setVisibility(View.GONE);
                failLayout.setBackgroundDrawable(context.getResources().getDrawable(getDrawableID("kf5_message_send_failed_img_drawable")));
                failLayout.setOnClickListener(new MessageTextRecendListener(context, position));
            }
            if (position == 0) {
                // A creation time below 1 is treated as unset, and the current time in seconds is
                // shown instead. The division by 1000 shows that getCreated is in seconds.
                if (message.getCreated() < 1) {
                    tvDate.setText(Utils.getDetailTime(System.currentTimeMillis() / 1000));
                } else {
                    tvDate.setText(Utils.getDetailTime(message.getCreated()));
                }
                tvDate.setVisibility(View.VISIBLE);
            } else if (previousMessage != null) {
                // 2 * 60 is 120 seconds. For example, a previous message at 1000 and this one at
                // 1130 differ by 130, so the time is shown; at 1100 the gap is 100 and the time is
                // hidden.
                if (message.getCreated() - previousMessage.getCreated() > 2 * 60) {
                    tvDate.setText(Utils.getDetailTime(message.getCreated()));
                    tvDate.setVisibility(View.VISIBLE);
                } else {
                    tvDate.setVisibility(View.GONE);
                }
            } else {
                // A row after the first with no previous message never shows a time.
                tvDate.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
