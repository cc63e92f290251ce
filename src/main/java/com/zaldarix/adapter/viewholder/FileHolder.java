/*
 * Binds a file message into a chat row. It shows the user avatar and the upload's file name as
 * link-styled text, and shows a timestamp by the same rule as the text rows. Click and long-click
 * listeners receive the whole message. The constructor finds the views by resource name, applies
 * the shared chat UI config when present and tags the view with the holder.
 */
package com.zaldarix.adapter.viewholder;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zaldarix.adapter.listener.MessageFileClickListener;
import com.zaldarix.adapter.listener.MessageFileLongClickListener;
import com.zaldarix.model.IMMessage;
import com.cyvelix.base.BaseHolder;
import com.cyvelix.config.ChatAdapterUIConfig;
import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.utils.ImageLoaderManager;
import com.cyvelix.utils.Utils;
import com.cyvelix.view.CircleImageView;

/**
 * Desc:文件消息的ViewHolder
 */
public final class FileHolder extends BaseHolder {
    /**
     * Public, unlike the private fields of the other holders, so code outside can reach these
     * views directly.
     */
    public CircleImageView imageView;
    public TextView tvFileName;
    public TextView tvDate;
    private ChatAdapterUIConfig chatAdapterUIConfig = CYVELIXActivityUIManager.getChatAdapterUIConfig();

    public FileHolder(View view) {
        super(view.getContext());
        imageView = (CircleImageView) findViewByName(view, "kf5_message_item_with_text_head_img");
        tvFileName = (TextView) findViewByName(view, "kf5_message_item_with_text");
        tvDate = (TextView) findViewByName(view, "kf5_tvDate");
        if (chatAdapterUIConfig != null) {
            tvFileName.setTextColor(chatAdapterUIConfig.getMsgSendTextColor());
            tvFileName.setTextSize(chatAdapterUIConfig.getTvContentTextSize());
            tvFileName.setLinkTextColor(chatAdapterUIConfig.getMsgSendLinkTextColor());
        }

        view.setTag(this);
    }

    public void bindData(final IMMessage message, final int position, IMMessage previousMessage) {
        try {
            ImageLoaderManager.getInstance().displayImageWithUrl("drawable://" + getDrawableID("kf5_end_user"), imageView);
            // The name goes inside an anchor with an empty href so Html.fromHtml gives it link
            // styling. A null getUpload() throws here, and the catch then skips everything below.
            tvFileName.setText(Html.fromHtml("<a href=\"\">" + message.getUpload().getName() + "</a>"));
            if (position == 0) {
                // Unlike the text holder, there is no fallback for a creation time below 1; the
                // stored value is shown as is.
                tvDate.setText(Utils.getDetailTime(message.getCreated()));
                tvDate.setVisibility(View.VISIBLE);
            } else if (previousMessage != null) {
                // Same 120-second gap rule: 1000 then 1121 shows the time, 1000 then 1120 hides
                // it.
                if (message.getCreated() - previousMessage.getCreated() > 2 * 60) {
                    tvDate.setText(Utils.getDetailTime(message.getCreated()));
                    tvDate.setVisibility(View.VISIBLE);
                } else {
                    tvDate.setVisibility(View.GONE);
                }
            } else {
                tvDate.setVisibility(View.GONE);
            }
            // The listeners are set last, so an exception earlier in bindData leaves the row
            // without click handling.
            tvFileName.setOnClickListener(new MessageFileClickListener(context, message));
            tvFileName.setOnLongClickListener(new MessageFileLongClickListener(context, message));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
