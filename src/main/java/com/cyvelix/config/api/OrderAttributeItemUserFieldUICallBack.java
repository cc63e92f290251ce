package com.cyvelix.config.api;

import android.widget.TextView;

import com.cyvelix.model.UserField;

/**
 * Styles a ticket attribute's label and value instead of the config's colours and sizes.
 */
public interface OrderAttributeItemUserFieldUICallBack {
    void setFieldUI(TextView tvLabel, TextView tvValue, UserField field);
}
