package com.cyvelix.config.api;

import android.widget.TextView;

import com.cyvelix.model.HelpCenterItem;

/**
 * Styles a help center item's title instead of the config's colour and size.
 */
public interface HelpCenterItemUserFieldUICallBack {
    void setFieldUI(TextView tvTitle, HelpCenterItem item);
}
