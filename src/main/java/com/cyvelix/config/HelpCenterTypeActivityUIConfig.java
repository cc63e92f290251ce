/*
 * Holds the help center category screen's UI settings: title size, colour and visibility, the
 * connect-us entry's text, size, colour and visibility, and a top-right button callback. It is a
 * mutable bean with no logic. It is serializable under a fixed serialVersionUID.
 */
package com.cyvelix.config;

import android.graphics.Color;

import com.cyvelix.config.api.HelpCenterTypeTopRightBtnCallBack;

import java.io.Serializable;

/**
 * 帮助中心分类UI配置参数
 */
public class HelpCenterTypeActivityUIConfig implements Serializable {
    private static final long serialVersionUID=1L;
    //标题
    private int tvTitleTextSize=22;//标题字体大小
    /**
     * Color.WHITE is Android's packed ARGB int, so by default both colour fields hold colour
     * values in that form.
     */
    private int tvTitleTextColor=Color.WHITE;//标题字体颜色
    private boolean tvTitleVisible=true;
    //在线客服入口
    private String tvConnectUsText;
    private int tvConnectUsTextSize=20;//在线客服字体大小
    private int tvConnectUsTextColor=Color.WHITE;//在线客服字体颜色
    private boolean tvConnectUsVisible=true;

    //回调
    private HelpCenterTypeTopRightBtnCallBack helpCenterTypeTopRightBtnCallBack;
    public HelpCenterTypeTopRightBtnCallBack getHelpCenterTypeTopRightBtnCallBack() {
        return helpCenterTypeTopRightBtnCallBack;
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

    public void setHelpCenterTypeTopRightBtnCallBack(HelpCenterTypeTopRightBtnCallBack helpCenterTypeTopRightBtnCallBack) {
        this.helpCenterTypeTopRightBtnCallBack = helpCenterTypeTopRightBtnCallBack;
    }

    public void setTvConnectUsText(String tvConnectUsText) {
        this.tvConnectUsText = tvConnectUsText;
    }

    public void setTvConnectUsTextColor(int tvConnectUsTextColor) {
        this.tvConnectUsTextColor = tvConnectUsTextColor;
    }

    /**
     * Any int is stored unchecked.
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
     * Defaults to true, so the title shows unless a caller sets false.
     */
    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }
}
