/*
 * Fills each ticket reply row with two texts. The title line is the author's name, two spaces,
 * then the time formatted by Utils.getDetailTime. The body is the reply's text with its attachment
 * names added below. A row view is inflated only when the list offers none to reuse, and both
 * texts are set again on every call, so a reused row never shows an earlier reply.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;

import java.util.List;

/**
 * 工单回复列表适配器：回复人与时间，内容及其附件名
 */
public class FeedBackDetailsAdapter extends BaseAdapter {

    private Context context;
    private List<Comment> list;

    public FeedBackDetailsAdapter(Context context, List<Comment> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Comment getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_feed_back_details_item"), parent, false);
        }
        Comment comment = getItem(position);
        // Each attachment name goes on its own line after the text: a reply "See logs" with
        // attachments a.txt and b.png shows three lines.
        StringBuilder content = new StringBuilder(comment.getContent());
        for (Attachment attachment : comment.getAttachments()) {
            content.append("\n").append(attachment.getName());
        }
        ((TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_details_item_title")))
                .setText(comment.getAuthorName() + "  " + Utils.getDetailTime(comment.getCreated()));
        ((TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_feed_back_details_item_content"))).setText(content);
        return convertView;
    }
}
