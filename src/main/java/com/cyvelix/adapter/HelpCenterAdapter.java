/*
 * Lists help center entries by title, inflating a row only when the list gives no view to reuse.
 * The shared list is read on every call, so a screen that changes it must then report the change
 * to the adapter before the list redraws. Styling comes from the config given to the constructor.
 * Its per-item callback takes over the title completely; without a callback, the config's colour
 * and size are used.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.config.HelpCenterActivityUIConfig;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.List;

/**
 * 帮助中心的分类、栏目与文档列表适配器
 */
public class HelpCenterAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given: the screens add to and clear this same list.
     */
    private List<HelpCenterItem> list;
    /**
     * The item style; null keeps the layout's own.
     */
    private HelpCenterActivityUIConfig uiConfig;

    public HelpCenterAdapter(Context context, List<HelpCenterItem> list, HelpCenterActivityUIConfig uiConfig) {
        this.context = context;
        this.list = list;
        this.uiConfig = uiConfig;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public HelpCenterItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_help_center_item"), parent, false);
        }
        TextView tvTitle = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_help_center_item_title"));
        HelpCenterItem item = getItem(position);
        tvTitle.setText(item.getTitle());
        // uiConfig is set only in the constructor, so every row of one adapter goes through the
        // same branch, and with no config all titles keep the layout's style.
        if (uiConfig != null) {
            // A set callback wins completely: setTextColor and setTextSize are not called, so the
            // callback must style every title it gets, including those on reused rows.
            if (uiConfig.getHelpCenterItemUserFieldUICallBack() != null) {
                uiConfig.getHelpCenterItemUserFieldUICallBack().setFieldUI(tvTitle, item);
            } else {
                tvTitle.setTextColor(uiConfig.getAdapterItemTitleTextColor());
                tvTitle.setTextSize(uiConfig.getAdapterItemTitleTextSize());
            }
        }
        return convertView;
    }
}
