/*
 * Holds the look of each label-and-value row in an order-attribute list, plus an optional callback
 * for caller-supplied row styling. Colours come from the shared constants and sizes are fixed
 * ints, and the setters overwrite them as given.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.OrderAttributeItemUserFieldUICallBack;

public class OrderAttributeAdapterUIConfig {

    private int tvLabelTextColor = ActivityUIConfigParamData.USER_FILED_LABEL_TEXT_COLOR;
    private int tvLabelTextSize = 18;

    private int tvValueTextSize = 16;
    /**
     * The value colour starts from the feedback date-colour constant, so values and feedback dates
     * share one colour until either is changed.
     */
    private int tvValueTextColor = ActivityUIConfigParamData.FEED_BACK_ITEM_DATE_TEXT_COLOR;

    /**
     * Starts null. Unlike the feedback row settings, there is no on/off flag beside it.
     */
    private OrderAttributeItemUserFieldUICallBack orderAttributeItemUserFieldUICallBack;

    public OrderAttributeItemUserFieldUICallBack getOrderAttributeItemUserFieldUICallBack() {
        return orderAttributeItemUserFieldUICallBack;
    }

    public int getTvLabelTextColor() {
        return tvLabelTextColor;
    }

    public int getTvLabelTextSize() {
        return tvLabelTextSize;
    }

    public int getTvValueTextColor() {
        return tvValueTextColor;
    }

    public int getTvValueTextSize() {
        return tvValueTextSize;
    }

    public void setOrderAttributeItemUserFieldUICallBack(OrderAttributeItemUserFieldUICallBack orderAttributeItemUserFieldUICallBack) {
        this.orderAttributeItemUserFieldUICallBack = orderAttributeItemUserFieldUICallBack;
    }

    public void setTvLabelTextColor(int tvLabelTextColor) {
        this.tvLabelTextColor = tvLabelTextColor;
    }

    public void setTvLabelTextSize(int tvLabelTextSize) {
        this.tvLabelTextSize = tvLabelTextSize;
    }

    public void setTvValueTextColor(int tvValueTextColor) {
        this.tvValueTextColor = tvValueTextColor;
    }

    public void setTvValueTextSize(int tvValueTextSize) {
        this.tvValueTextSize = tvValueTextSize;
    }
}
