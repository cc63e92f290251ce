package com.cyvelix.config.api;

import android.widget.TextView;

import com.cyvelix.model.Requester;

/**
 * Styles a ticket's title, date and status in my tickets instead of the config's colours and sizes.
 */
public interface FeedBackItemUserFieldUICallBack {
    void setFieldUI(TextView tvTitle, TextView tvDate, TextView tvStatus, Requester ticket);
}
