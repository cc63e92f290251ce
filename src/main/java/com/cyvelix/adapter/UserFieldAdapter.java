/*
 * Lists a ticket's attributes; each row shows the field's name as its label and the field's value
 * as its value. The style is read from the global UI manager on every getView call, with a default
 * config when none is set. A callback in that config replaces the colours and sizes; otherwise the
 * config's four values style the label and the value.
 */
package com.cyvelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.OrderAttributeAdapterUIConfig;
import com.cyvelix.model.UserField;
import com.cyvelix.utils.ResourceIDFinder;

import java.util.List;

/**
 * 工单属性列表适配器：每项为标签与值
 */
public class UserFieldAdapter extends BaseAdapter {

    private Context context;
    /**
     * Kept as given: the screen adds to this same list.
     */
    private List<UserField> list;

    /**
     * Takes the list before the context, the reverse of the other adapters here.
     */
    public UserFieldAdapter(List<UserField> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public UserField getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(ResourceIDFinder.getResLayoutID("kf5_user_field_item"), parent, false);
        }
        TextView tvLabel = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_user_field_label"));
        TextView tvValue = (TextView) convertView.findViewById(ResourceIDFinder.getResIdID("kf5_user_field_value"));
        UserField field = getItem(position);
        tvLabel.setText(field.getName());
        tvValue.setText(field.getValue());
        // When none is set, a new default config is made for each row, so no style is cached
        // between rows.
        OrderAttributeAdapterUIConfig uiConfig = CYVELIXActivityUIManager.getOrderAttributeAdapterUIConfig();
        if (uiConfig == null) {
            uiConfig = new OrderAttributeAdapterUIConfig();
        }
        // Unlike the ticket list, no flag gates this callback: setting it is enough for it to take
        // over both views on every row.
        if (uiConfig.getOrderAttributeItemUserFieldUICallBack() != null) {
            uiConfig.getOrderAttributeItemUserFieldUICallBack().setFieldUI(tvLabel, tvValue, field);
        } else {
            tvLabel.setTextColor(uiConfig.getTvLabelTextColor());
            tvLabel.setTextSize(uiConfig.getTvLabelTextSize());
            tvValue.setTextColor(uiConfig.getTvValueTextColor());
            tvValue.setTextSize(uiConfig.getTvValueTextSize());
        }
        return convertView;
    }
}
