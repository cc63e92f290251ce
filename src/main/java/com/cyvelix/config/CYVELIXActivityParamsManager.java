/*
 * Keeps one process-wide reference for each of the chat, feedback and look-feedback parameter
 * objects in static fields, so any code can read what was installed earlier without passing it
 * along; getters return null until the matching setter runs or after resetActivityParamsConfig.
 */
package com.cyvelix.config;

/**
 * 各Activity参数配置的管理中心
 */
public class CYVELIXActivityParamsManager {
    /**
     * Each slot starts null when the class loads and then holds exactly the reference last passed
     * in; nothing here copies or checks it.
     */
    private static ChatActivityParamsConfig chatParamsConfig;
    private static FeedBackActivityParamsConfig feedBackActivityParamsConfig;
    private static LookFeedBackActivityParamsConfig lookFeedBackActivityParamsConfig;

    public static ChatActivityParamsConfig getChatParamsConfig() {
        return chatParamsConfig;
    }

    public static FeedBackActivityParamsConfig getFeedBackActivityParamsConfig() {
        return feedBackActivityParamsConfig;
    }

    public static LookFeedBackActivityParamsConfig getLookFeedBackActivityParamsConfig() {
        return lookFeedBackActivityParamsConfig;
    }

    /**
     * 将所有配置重置为null
     */
    public static void resetActivityParamsConfig(){
        // Going through the setters leaves all three slots null, so every getter returns null
        // until a caller sets it again.
        CYVELIXActivityParamsManager.setChatParamsConfig(null);
        CYVELIXActivityParamsManager.setFeedBackActivityParamsConfig(null);
        CYVELIXActivityParamsManager.setLookFeedBackActivityParamsConfig(null);
    }
    public static void setChatParamsConfig(ChatActivityParamsConfig chatParamsConfig) {
        CYVELIXActivityParamsManager.chatParamsConfig = chatParamsConfig;
    }

    public static void setFeedBackActivityParamsConfig(FeedBackActivityParamsConfig feedBackActivityParamsConfig) {
        CYVELIXActivityParamsManager.feedBackActivityParamsConfig = feedBackActivityParamsConfig;
    }

    public static void setLookFeedBackActivityParamsConfig(LookFeedBackActivityParamsConfig lookFeedBackActivityParamsConfig) {
        CYVELIXActivityParamsManager.lookFeedBackActivityParamsConfig = lookFeedBackActivityParamsConfig;
    }
}
