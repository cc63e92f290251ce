/*
 * Holds the help center article screen's UI settings: title text and visibility, and the colour
 * and size of the content title and of the date line. Both colours default to shared
 * ActivityUIConfigParamData constants. It is a serializable mutable bean.
 */
package com.cyvelix.config;

import java.io.Serializable;

/**
 * 帮助中心详情UI配置
 */
public class HelpCenterTypeDetailsActivityUIConfig implements Serializable {
    private static final long serialVersionUID=1L;
    //标题
    private String tvTitleText;
    /**
     * The field itself is named isTvTitleVisible, and its getter and setter are named
     * isTvTitleVisible and setTvTitleVisible. The setter can assign it without this because its
     * parameter name differs.
     */
    private boolean isTvTitleVisible=true;
    //内容标题字体
    private int tvContentTitleTextColor= ActivityUIConfigParamData.USER_FILED_LABEL_TEXT_COLOR;
    private int tvContentTitleTextSize=22;
    //时间
    private int tvDateTextColor=ActivityUIConfigParamData.FEED_BACK_ITEM_DATE_TEXT_COLOR;
    private int tvDateTextSize=16;

    public int getTvContentTitleTextColor() {
        return tvContentTitleTextColor;
    }

    public int getTvContentTitleTextSize() {
        return tvContentTitleTextSize;
    }

    public int getTvDateTextColor() {
        return tvDateTextColor;
    }

    public int getTvDateTextSize() {
        return tvDateTextSize;
    }

    public String getTvTitleText() {
        return tvTitleText;
    }

    public boolean isTvTitleVisible() {
        return isTvTitleVisible;
    }

    public void setTvContentTitleTextColor(int tvContentTitleTextColor) {
        this.tvContentTitleTextColor = tvContentTitleTextColor;
    }

    public void setTvContentTitleTextSize(int tvContentTitleTextSize) {
        this.tvContentTitleTextSize = tvContentTitleTextSize;
    }

    public void setTvDateTextColor(int tvDateTextColor) {
        this.tvDateTextColor = tvDateTextColor;
    }

    public void setTvDateTextSize(int tvDateTextSize) {
        this.tvDateTextSize = tvDateTextSize;
    }

    public void setTvTitleText(String tvTitleText) {
        this.tvTitleText = tvTitleText;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        isTvTitleVisible = tvTitleVisible;
    }
}
