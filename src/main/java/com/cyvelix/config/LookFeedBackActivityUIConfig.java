/*
 * Holds settings for a feedback-viewing screen on top of the shared base settings: a callback for
 * its top-right button, plus the text and visibility of a title and of a contact-us label. Each
 * value is stored exactly as given and read back through its getter, with no checks.
 */
package com.cyvelix.config;

import com.cyvelix.config.api.LookFeedBackActivityTopRightBtnCallBack;

public class LookFeedBackActivityUIConfig extends BaseActivityUIConfig {

    private static final long serialVersionUID = 1L;

    /**
     * Stays null until its setter runs, and the getter then returns null.
     */
    private LookFeedBackActivityTopRightBtnCallBack lookFeedBackActivityTopRightBtnCallBack;

    private String tvTitleText;
    /**
     * Both labels start visible, while their texts start null until set.
     */
    private boolean tvTitleVisible = true;

    private String tvConnectUsText;
    private boolean tvConnectUsVisible = true;


    public LookFeedBackActivityTopRightBtnCallBack getLookFeedBackActivityTopRightBtnCallBack() {
        return lookFeedBackActivityTopRightBtnCallBack;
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

    public void setLookFeedBackActivityTopRightBtnCallBack(LookFeedBackActivityTopRightBtnCallBack lookFeedBackActivityTopRightBtnCallBack) {
        this.lookFeedBackActivityTopRightBtnCallBack = lookFeedBackActivityTopRightBtnCallBack;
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
