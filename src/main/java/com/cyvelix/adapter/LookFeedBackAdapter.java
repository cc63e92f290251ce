/*
 * Lists the user's tickets, each row showing its title, its creation time and its status text.
 * getStatusText maps the numeric status to a string resource by name, so each status the server
 * sends needs a matching string. The style is read again from the global UI manager on every
 * getView call, so a config set later applies to rows drawn after that.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.LookFeedBackAdapterUIConfig;
import com.cyvelix.model.Requester;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.utils.Utils;

import java.util.List;

/**
 * 我的工单列表适配器：标题、日期与状态
 */
public class LookFeedBackAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given: the screen adds each page to this same list.
     */
    private List<Requester> list;

    public LookFeedBackAdapter(Context context, List<Requester> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * @return the text of a ticket's status, from the strings kf5_ticket_status_N
     */
    public static String getStatusText(Context context, int status) {
        // The number goes into the name unchanged, with no range check: status 2 looks up the
        // string kf5_ticket_status_2.
        return context.getString(ResourceIDFinder.getResStringID("kf5_ticket_status_" + status));
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Requester getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_look_feed_back_item"), parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_look_feed_back_item_title"));
        TextView tvDate = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_look_feed_back_item_date"));
        TextView tvStatus = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_look_feed_back_item_status"));
        Requester ticket = getItem(position);
        tvTitle.setText(ticket.getTitle());
        tvDate.setText(Utils.getDetailTime(ticket.getCreated()));
        tvStatus.setText(getStatusText(context, ticket.getStatus()));
        // With no global config, a new default one is made for this row. Rows still get its
        // default colours and sizes instead of keeping the style of a reused row.
        LookFeedBackAdapterUIConfig uiConfig = CYVELIXActivityUIManager.getLookFeedBackAdapterUIConfig();
        if (uiConfig == null) {
            uiConfig = new LookFeedBackAdapterUIConfig();
        }
        // The callback styles the item only when the config says to use it.
        if (uiConfig.isUseUserFieldUIParams() && uiConfig.getFeedBackItemUserFieldUICallBack() != null) {
            uiConfig.getFeedBackItemUserFieldUICallBack().setFieldUI(tvTitle, tvDate, tvStatus, ticket);
        } else {
            // All three views are restyled on every call, which also clears any style left on a
            // reused row by an earlier callback.
            tvTitle.setTextColor(uiConfig.getTvTitleTextColor());
            tvTitle.setTextSize(uiConfig.getTvTitleTextSize());
            tvDate.setTextColor(uiConfig.getTvDateTextColor());
            tvDate.setTextSize(uiConfig.getTvDateTextSize());
            tvStatus.setTextColor(uiConfig.getTvStatusTextColor());
            tvStatus.setTextSize(uiConfig.getTvStatusTextSize());
        }
        return convertView;
    }
}
