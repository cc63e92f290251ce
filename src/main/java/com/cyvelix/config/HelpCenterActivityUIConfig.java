/*
 * Holds the help center home screen's UI settings: title text and visibility, the connect-us
 * entry's text and visibility, item title colour and size, and three callbacks for adding a search
 * view, item user fields and the top-right button. It is a plain mutable bean with no logic. A
 * caller fills one in, stores it through CYVELIXActivityUIManager.setHelpCenterActivityUIConfig,
 * and the screen reads it back through the matching getter.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.HelpCenterAddSearchViewCallBack;
import com.cyvelix.config.api.HelpCenterItemUserFieldUICallBack;
import com.cyvelix.config.api.HelpCenterTopRightBtnCallBack;

/**
 * 帮助中心首页UI配置参数
 */
public class HelpCenterActivityUIConfig {
    private static final long serialVersionUID=1L;
    //标题
    private String tvTitleText;
    /**
     * Both visibility flags default to true, so the title and connect-us entry show unless turned
     * off. Their text fields start null.
     */
    private boolean tvTitleVisible=true;
    //在线客服入口
    private String tvConnectUsText;
    private boolean tvConnectUsVisible=true;
    //条目UI
    private int adapterItemTitleTextColor=ActivityUIConfigParamData.USER_FILED_LABEL_TEXT_COLOR;//条目标题字体颜色
    /**
     * A raw int with no unit attached here; its meaning depends on how the screen applies it.
     */
    private int adapterItemTitleTextSize=18;//条目标题字体大小
    //回调
    private HelpCenterAddSearchViewCallBack helpCenterAddSearchViewCallBack;//添加搜索框回调
    private HelpCenterItemUserFieldUICallBack helpCenterItemUserFieldUICallBack;//条目用户自定义字段UI回调
    private HelpCenterTopRightBtnCallBack helpCenterTopRightBtnCallBack;//顶部条右侧按钮回调
    public int getAdapterItemTitleTextColor() {
        return adapterItemTitleTextColor;
    }

    public int getAdapterItemTitleTextSize() {
        return adapterItemTitleTextSize;
    }

    public HelpCenterAddSearchViewCallBack getHelpCenterAddSearchViewCallBack() {
        return helpCenterAddSearchViewCallBack;
    }

    public HelpCenterItemUserFieldUICallBack getHelpCenterItemUserFieldUICallBack() {
        return helpCenterItemUserFieldUICallBack;
    }

    public HelpCenterTopRightBtnCallBack getHelpCenterTopRightBtnCallBack() {
        return helpCenterTopRightBtnCallBack;
    }

    public String getTvConnectUsText() {
        return tvConnectUsText;
    }

    public String getTvTitleText() {
        return tvTitleText;
    }

    public boolean isTvConnectUsVisible() {
        return tvConnectUsVisible;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    /**
     * No range checks are made: zero, negative or any other int is stored as given, and the same
     * holds for the size setter below.
     */
    public void setAdapterItemTitleTextColor(int adapterItemTitleTextColor) {
        this.adapterItemTitleTextColor = adapterItemTitleTextColor;
    }

    public void setAdapterItemTitleTextSize(int adapterItemTitleTextSize) {
        this.adapterItemTitleTextSize = adapterItemTitleTextSize;
    }

    public void setHelpCenterAddSearchViewCallBack(HelpCenterAddSearchViewCallBack helpCenterAddSearchViewCallBack) {
        this.helpCenterAddSearchViewCallBack = helpCenterAddSearchViewCallBack;
    }

    public void setHelpCenterItemUserFieldUICallBack(HelpCenterItemUserFieldUICallBack helpCenterItemUserFieldUICallBack) {
        this.helpCenterItemUserFieldUICallBack = helpCenterItemUserFieldUICallBack;
    }

    public void setHelpCenterTopRightBtnCallBack(HelpCenterTopRightBtnCallBack helpCenterTopRightBtnCallBack) {
        this.helpCenterTopRightBtnCallBack = helpCenterTopRightBtnCallBack;
    }

    public void setTvConnectUsText(String tvConnectUsText) {
        this.tvConnectUsText = tvConnectUsText;
    }

    public void setTvConnectUsVisible(boolean tvConnectUsVisible) {
        this.tvConnectUsVisible = tvConnectUsVisible;
    }

    public void setTvTitleText(String tvTitleText) {
        this.tvTitleText = tvTitleText;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }
}
