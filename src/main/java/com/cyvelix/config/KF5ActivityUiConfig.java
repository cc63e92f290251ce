/*
 * Carries the UI settings shared by screens rather than tied to one: theme id, top bar height and
 * background, title and right-view text styling, right-view background, back image, and callbacks
 * for attachment choice, a loading dialog and a general dialog. It is stored once through
 * CYVELIXActivityUIManager.setKf5ActivityUiConfig. Most style fields are public and also have
 * getters and setters, so a direct write and a setter call reach the same field.
 */
package com.cyvelix.config;

import android.graphics.Color;

import com.cyvelix.config.api.HttpRequestLoadingDialogCallBack;
import com.cyvelix.config.api.TicketChoiceAttachmentCallBack;
import com.cyvelix.config.api.UserDefinedDialogCallBack;

/**
 * Activity的UI配置
 */
public class KF5ActivityUiConfig {
    //主题
    private int themeId;
    //标题相关
    public int topBarHeight;//顶部条的高度
    /**
     * Title size and colour defaults (22, white) match the help center category configs, so the
     * title styling there agrees with the top bar by default.
     */
    public int tvTitleTextSize=22;
    public int tvTitleTextColor= Color.WHITE;
    public int tvRightViewTextSize=20;
    /**
     * No initializer, so it is 0 until set.
     */
    public int tvRightViewTextColorId;
    /**
     * This field is private, unlike its neighbours, so only the setter can change it.
     */
    private int tvRightViewBackgroundSoure;
    /**
     * The top bar background starts from the shared ActivityUIConfigParamData constant, unlike the
     * neighbouring int fields that start at 0.
     */
    public int topBarBackground=ActivityUIConfigParamData.TITLEBAR_BG;
    //回退图片
    private int backImgSource;
    //是否显示选择附件窗口回调
    private TicketChoiceAttachmentCallBack ticketChoiceAttachmentCallBack;
    //自定义通用加载对话框回调
    private HttpRequestLoadingDialogCallBack httpRequestLoadingDialogCallBack;
    //自定义通用对话框回调
    private UserDefinedDialogCallBack userDefinedDialogCallBack;
    public int getBackImgSource() {
        return backImgSource;
    }

    public HttpRequestLoadingDialogCallBack getHttpRequestLoadingDialogCallBack() {
        return httpRequestLoadingDialogCallBack;
    }

    public int getThemeId() {
        return themeId;
    }

    public TicketChoiceAttachmentCallBack getTicketChoiceAttachmentCallBack() {
        return ticketChoiceAttachmentCallBack;
    }

    public int getTopBarBackground() {
        return topBarBackground;
    }

    public int getTopBarHeight() {
        return topBarHeight;
    }

    public int getTvRightViewBackgroundSoure() {
        return tvRightViewBackgroundSoure;
    }

    public int getTvRightViewTextColorId() {
        return tvRightViewTextColorId;
    }

    public int getTvRightViewTextSize() {
        return tvRightViewTextSize;
    }

    public int getTvTitleTextColor() {
        return tvTitleTextColor;
    }

    public int getTvTitleTextSize() {
        return tvTitleTextSize;
    }

    public UserDefinedDialogCallBack getUserDefinedDialogCallBack() {
        return userDefinedDialogCallBack;
    }

    /**
     * Stores the int unchecked; 0 remains possible if never called.
     */
    public void setBackImgSource(int backImgSource) {
        this.backImgSource = backImgSource;
    }

    public void setHttpRequestLoadingDialogCallBack(HttpRequestLoadingDialogCallBack httpRequestLoadingDialogCallBack) {
        this.httpRequestLoadingDialogCallBack = httpRequestLoadingDialogCallBack;
    }

    public void setThemeId(int themeId) {
        this.themeId = themeId;
    }

    public void setTicketChoiceAttachmentCallBack(TicketChoiceAttachmentCallBack ticketChoiceAttachmentCallBack) {
        this.ticketChoiceAttachmentCallBack = ticketChoiceAttachmentCallBack;
    }

    public void setTopBarBackground(int topBarBackground) {
        this.topBarBackground = topBarBackground;
    }

    public void setTopBarHeight(int topBarHeight) {
        this.topBarHeight = topBarHeight;
    }

    /**
     * The only way to change the private right-view background field.
     */
    public void setTvRightViewBackgroundSoure(int tvRightViewBackgroundSoure) {
        this.tvRightViewBackgroundSoure = tvRightViewBackgroundSoure;
    }

    public void setTvRightViewTextColorId(int tvRightViewTextColorId) {
        this.tvRightViewTextColorId = tvRightViewTextColorId;
    }

    public void setTvRightViewTextSize(int tvRightViewTextSize) {
        this.tvRightViewTextSize = tvRightViewTextSize;
    }

    public void setTvTitleTextColor(int tvTitleTextColor) {
        this.tvTitleTextColor = tvTitleTextColor;
    }

    public void setTvTitleTextSize(int tvTitleTextSize) {
        this.tvTitleTextSize = tvTitleTextSize;
    }

    /**
     * Passing null clears the stored dialog callback.
     */
    public void setUserDefinedDialogCallBack(UserDefinedDialogCallBack userDefinedDialogCallBack) {
        this.userDefinedDialogCallBack = userDefinedDialogCallBack;
    }
}
