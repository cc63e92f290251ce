/*
 * Holds the look of each row in a feedback list: text colour and size for a title, a date and a
 * status, plus a switch and a callback for caller-supplied row styling. Colours start from the
 * shared constants and sizes from fixed numbers, and each setter overwrites its field without any
 * range check.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.FeedBackItemUserFieldUICallBack;

public class LookFeedBackAdapterUIConfig {

    /**
     * Starts false. Nothing in this class links the flag to the callback, so either one can be set
     * without the other.
     */
    private boolean useUserFieldUIParams;
    private FeedBackItemUserFieldUICallBack feedBackItemUserFieldUICallBack;

    private int tvTitleTextColor = ActivityUIConfigParamData.FEED_BACK_ITEM_TITLE_TEXT_COLOR;
    /**
     * Sizes are plain ints: 18 for the title and 14 for the date and status. A zero or negative
     * value is stored unchanged.
     */
    private int tvTitleTextSize = 18;

    private int tvDateTextColor = ActivityUIConfigParamData.FEED_BACK_ITEM_DATE_TEXT_COLOR;
    private int tvDateTextSize = 14;

    private int tvStatusTextSize = 14;
    /**
     * The status colour starts from the same constant as the date colour, so the two match until
     * one of them is changed.
     */
    private int tvStatusTextColor = ActivityUIConfigParamData.FEED_BACK_ITEM_DATE_TEXT_COLOR;


    public FeedBackItemUserFieldUICallBack getFeedBackItemUserFieldUICallBack() {
        return feedBackItemUserFieldUICallBack;
    }

    public int getTvDateTextColor() {
        return tvDateTextColor;
    }

    public int getTvDateTextSize() {
        return tvDateTextSize;
    }

    public int getTvStatusTextColor() {
        return tvStatusTextColor;
    }

    public int getTvStatusTextSize() {
        return tvStatusTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public boolean isUseUserFieldUIParams() {
        return useUserFieldUIParams;
    }

    public void setFeedBackItemUserFieldUICallBack(FeedBackItemUserFieldUICallBack feedBackItemUserFieldUICallBack) {
        this.feedBackItemUserFieldUICallBack = feedBackItemUserFieldUICallBack;
    }

    public void setTvDateTextColor(int tvDateTextColor) {
        this.tvDateTextColor = tvDateTextColor;
    }

    public void setTvDateTextSize(int tvDateTextSize) {
        this.tvDateTextSize = tvDateTextSize;
    }

    public void setTvStatusTextColor(int tvStatusTextColor) {
        this.tvStatusTextColor = tvStatusTextColor;
    }

    public void setTvStatusTextSize(int tvStatusTextSize) {
        this.tvStatusTextSize = tvStatusTextSize;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    public void setUseUserFieldUIParams(boolean useUserFieldUIParams) {
        this.useUserFieldUIParams = useUserFieldUIParams;
    }
}
