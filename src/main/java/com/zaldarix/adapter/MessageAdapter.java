/*
 * Feeds a ListView from a list of IMMessage that the caller owns, picking one of four row kinds
 * for each message from two facts: who sent it and whether it carries an upload. getView inflates
 * a row only when the ListView has none to reuse, builds the matching holder for it, and binds the
 * message together with the one before it, which is null at position 0.
 */
package com.zaldarix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyvelix.utils.ResourceIDFinder;
import com.zaldarix.adapter.viewholder.AIMessageSendHolder;
import com.zaldarix.adapter.viewholder.FileHolder;
import com.zaldarix.adapter.viewholder.TextReceiveHolder;
import com.zaldarix.model.IMMessage;

import java.util.List;

/**
 * The chat's message list: the visitor's own messages on one side, the agent's on the other; a file
 * message is a FileHolder row on its side.
 */
public class MessageAdapter extends BaseAdapter {
    /**
     * Type codes add up: the side (0 own, 1 agent) plus 2 when there is an upload, giving 0 own
     * text, 1 agent text, 2 own file and 3 agent file.
     */
    private static final int TYPE_SEND = 0;
    private static final int TYPE_RECEIVE = 1;
    private static final int TYPE_FILE = 2;
    private final Context context;
    /**
     * Kept by reference, so changes to the caller's list show once the ListView refreshes.
     */
    private final List<IMMessage> list;

    public MessageAdapter(Context context, List<IMMessage> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public IMMessage getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every sum getItemViewType can give, 0 to 3, so the ListView only hands back a
        // recycled row of the same kind and the holder casts below match.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return (getItem(position).isCom() ? TYPE_RECEIVE : TYPE_SEND) + (getItem(position).getUpload() != null ? TYPE_FILE : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IMMessage previous = position > 0 ? getItem(position - 1) : null;
        int type = getItemViewType(position);
        // For example, an agent's file is 1 + 2 = 3, so it gets a FileHolder on the receive
        // layout, while 2 takes the send layout.
        if (type >= TYPE_FILE) {
            if (convertView == null) {
                // The holder's reference is dropped here, so its constructor has to store itself
                // as the view's tag for the getTag call that follows.
                new FileHolder(convertView = inflate(type == TYPE_FILE ? "kf5_message_item_with_text_send"
                        : "kf5_message_item_with_text_receive", parent));
            }
            ((FileHolder) convertView.getTag()).bindData(getItem(position), position, previous);
        } else if (type == TYPE_SEND) {
            if (convertView == null) {
                new AIMessageSendHolder(convertView = inflate("kf5_message_item_with_text_send", parent));
            }
            ((AIMessageSendHolder) convertView.getTag()).bindData(getItem(position), position, previous);
        } else {
            if (convertView == null) {
                new TextReceiveHolder(convertView = inflate("kf5_message_item_with_text_receive", parent));
            }
            ((TextReceiveHolder) convertView.getTag()).bindData(getItem(position), position, previous);
        }
        return convertView;
    }

    private View inflate(String layoutName, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID(layoutName), parent, false);
    }
}
