/*
 * Holds settings for an order-attribute screen on top of the shared base settings: a title text
 * that starts null and a title visibility that starts true.
 */
package com.cyvelix.config;

public class OrderAttributeActivityUIConfig extends BaseActivityUIConfig {

    private static final long serialVersionUID = 1L;

    private String tvTitleContent;
    private boolean tvTitleVisible=true;


    public String getTvTitleContent() {
        return tvTitleContent;
    }

    public boolean isTvTitleVisible() {
        return tvTitleVisible;
    }

    public void setTvTitleContent(String tvTitleContent) {
        this.tvTitleContent = tvTitleContent;
    }

    public void setTvTitleVisible(boolean tvTitleVisible) {
        this.tvTitleVisible = tvTitleVisible;
    }
}
