/*
 * Holds the UI settings for the second-level help center category screen: title size, colour and
 * visibility, the connect-us entry's text, size, colour and visibility, and a top-right button
 * callback. Its fields and defaults (22, 20, white, visible) mirror
 * HelpCenterTypeActivityUIConfig. It is a separate class with its own manager slot, though, so
 * values set for the category screen do not carry over here.
 */
package com.cyvelix.config;

import android.graphics.Color;

import com.cyvelix.config.api.HelpCenterTypeChildTopRightBtnCallBack;

import java.io.Serializable;

/**
 * 二级分类UI配置类
 */
public class HelpCenterTypeChildActivityUIConfig implements Serializable {
    private static final long serialVersionUID=1L;
    //标题
    private int tvTitleTextSize=22;//标题字体大小
    /**
     * A packed ARGB colour int from Android's Color, like the connect-us colour below.
     */
    private int tvTitleTextColor=Color.WHITE;//标题字体颜色
    private boolean tvTitleVisible=true;
    //在线客服入口
    private String tvConnectUsText;
    private int tvConnectUsTextSize=20;//在线客服字体大小
    private int tvConnectUsTextColor=Color.WHITE;//在线客服字体颜色
    private boolean tvConnectUsVisible=true;
    //回调
    private HelpCenterTypeChildTopRightBtnCallBack helpCenterTypeChildTopRightBtnCallBack;

    public HelpCenterTypeChildTopRightBtnCallBack getHelpCenterTypeChildTopRightBtnCallBack() {
        return helpCenterTypeChildTopRightBtnCallBack;
    }

    public String getTvConnectUsText() {
        return tvConnectUsText;
    }

    public int getTvConnectUsTextColor() {
        return tvConnectUsTextColor;
    }

    public int getTvConnectUsTextSize() {
        return tvConnectUsTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public boolean isTvConnectUsVisible() {
        return tvConnectUsVisible;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setHelpCenterTypeChildTopRightBtnCallBack(HelpCenterTypeChildTopRightBtnCallBack helpCenterTypeChildTopRightBtnCallBack) {
        this.helpCenterTypeChildTopRightBtnCallBack = helpCenterTypeChildTopRightBtnCallBack;
    }

    public void setTvConnectUsText(String tvConnectUsText) {
        this.tvConnectUsText = tvConnectUsText;
    }

    public void setTvConnectUsTextColor(int tvConnectUsTextColor) {
        this.tvConnectUsTextColor = tvConnectUsTextColor;
    }

    /**
     * Stored as given; there is no check for zero or negative sizes.
     */
    public void setTvConnectUsTextSize(int tvConnectUsTextSize) {
        this.tvConnectUsTextSize = tvConnectUsTextSize;
    }

    public void setTvConnectUsVisible(boolean tvConnectUsVisible) {
        this.tvConnectUsVisible = tvConnectUsVisible;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    /**
     * Defaults to true, so only an explicit false hides the title.
     */
    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }
}
