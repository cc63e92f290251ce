/*
 * Keeps one process-wide reference for each of fourteen UI configuration objects: a shared one for
 * all Activities plus separate activity and adapter objects for the chat, feedback, feedback
 * details, help center, look-feedback and order attribute screens. A caller builds an object and
 * installs it with a setter, and the screen later reads it back with the matching getter. Nothing
 * is created here, so a getter returns null until its setter has run. resetActivityUIConfig puts
 * every slot back to null in one call, and the per-slot setters accept null to clear a single
 * slot.
 */
package com.cyvelix.config;

/**
 * 管理各Activity的UI配置
 */
public class CYVELIXActivityUIManager {
    /**
     * Holds the settings shared across screens, such as theme, top bar, and dialog and attachment
     * callbacks. It is kept apart from the per-screen slots below, so replacing one never touches
     * the other.
     */
    private static KF5ActivityUiConfig kf5ActivityUiConfig;
    private static ChatActivityUIConfig chatActivityUIConfig;
    /**
     * Adapter slots are distinct from activity slots. Setting chatActivityUIConfig leaves
     * chatAdapterUIConfig as it was, so a screen and its list are configured independently and
     * must each be set if both are read.
     */
    private static ChatAdapterUIConfig chatAdapterUIConfig;
    private static FeedBackActivityUIConfig feedBackActivityUIConfig;
    private static FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig;
    private static FeedBackDetailsAdapterUIConfig feedBackDetailsAdapterUIConfig;
    /**
     * The four help-center slots (home, category, second-level category, details) are independent.
     * Filling one does not fill the others, even where their classes share the same defaults.
     */
    private static HelpCenterActivityUIConfig helpCenterActivityUIConfig;
    private static HelpCenterTypeActivityUIConfig helpCenterTypeActivityUIConfig;
    private static HelpCenterTypeChildActivityUIConfig helpCenterTypeChildActivityUIConfig;
    private static HelpCenterTypeDetailsActivityUIConfig helpCenterTypeDetailsActivityUIConfig;
    private static LookFeedBackActivityUIConfig lookFeedBackActivityUIConfig;
    private static LookFeedBackAdapterUIConfig lookFeedBackAdapterUIConfig;
    private static OrderAttributeActivityUIConfig orderAttributeActivityUIConfig;
    private static OrderAttributeAdapterUIConfig orderAttributeAdapterUIConfig;

    /**
     * Returns the stored reference itself, so a caller that mutates the returned object changes
     * what every later reader of this slot sees.
     */
    public static ChatActivityUIConfig getChatActivityUIConfig() {
        return chatActivityUIConfig;
    }

    public static ChatAdapterUIConfig getChatAdapterUIConfig() {
        return chatAdapterUIConfig;
    }

    public static FeedBackActivityUIConfig getFeedBackActivityUIConfig() {
        return feedBackActivityUIConfig;
    }

    public static FeedBackDetailsActivityUIConfig getFeedBackDetailsActivityUIConfig() {
        return feedBackDetailsActivityUIConfig;
    }

    public static FeedBackDetailsAdapterUIConfig getFeedBackDetailsAdapterUIConfig() {
        return feedBackDetailsAdapterUIConfig;
    }

    public static HelpCenterActivityUIConfig getHelpCenterActivityUIConfig() {
        return helpCenterActivityUIConfig;
    }

    public static HelpCenterTypeActivityUIConfig getHelpCenterTypeActivityUIConfig() {
        return helpCenterTypeActivityUIConfig;
    }

    public static HelpCenterTypeChildActivityUIConfig getHelpCenterTypeChildActivityUIConfig() {
        return helpCenterTypeChildActivityUIConfig;
    }

    public static HelpCenterTypeDetailsActivityUIConfig getHelpCenterTypeDetailsActivityUIConfig() {
        return helpCenterTypeDetailsActivityUIConfig;
    }

    /**
     * Null until setKf5ActivityUiConfig runs, and null again after a reset. Code that reads its
     * fields has to allow for that.
     */
    public static KF5ActivityUiConfig getKf5ActivityUiConfig() {
        return kf5ActivityUiConfig;
    }

    public static LookFeedBackActivityUIConfig getLookFeedBackActivityUIConfig() {
        return lookFeedBackActivityUIConfig;
    }

    public static LookFeedBackAdapterUIConfig getLookFeedBackAdapterUIConfig() {
        return lookFeedBackAdapterUIConfig;
    }

    public static OrderAttributeActivityUIConfig getOrderAttributeActivityUIConfig() {
        return orderAttributeActivityUIConfig;
    }

    public static OrderAttributeAdapterUIConfig getOrderAttributeAdapterUIConfig() {
        return orderAttributeAdapterUIConfig;
    }

    /**
     * 将所有配置重置为null
     */
    public static void resetActivityUIConfig(){
        // Clears all fourteen slots in alphabetical order. The order has no effect, since each call
        // only assigns null. A slot added to this class must also be cleared here, or it keeps its
        // value across a reset.
        CYVELIXActivityUIManager.setChatActivityUIConfig(null);
        CYVELIXActivityUIManager.setChatAdapterUIConfig(null);
        CYVELIXActivityUIManager.setFeedBackActivityUIConfig(null);
        CYVELIXActivityUIManager.setFeedBackDetailsActivityUIConfig(null);
        CYVELIXActivityUIManager.setFeedBackDetailsAdapterUIConfig(null);
        CYVELIXActivityUIManager.setHelpCenterActivityUIConfig(null);
        CYVELIXActivityUIManager.setHelpCenterTypeActivityUIConfig(null);
        CYVELIXActivityUIManager.setHelpCenterTypeChildActivityUIConfig(null);
        CYVELIXActivityUIManager.setHelpCenterTypeDetailsActivityUIConfig(null);
        CYVELIXActivityUIManager.setKf5ActivityUiConfig(null);
        CYVELIXActivityUIManager.setLookFeedBackActivityUIConfig(null);
        CYVELIXActivityUIManager.setLookFeedBackAdapterUIConfig(null);
        CYVELIXActivityUIManager.setOrderAttributeActivityUIConfig(null);
        CYVELIXActivityUIManager.setOrderAttributeAdapterUIConfig(null);
    }
    /**
     * Each setter replaces its slot outright. Passing null clears only that slot, which is the
     * effect resetActivityUIConfig has on all fourteen at once.
     */
    public static void setChatActivityUIConfig(ChatActivityUIConfig chatActivityUIConfig) {
        CYVELIXActivityUIManager.chatActivityUIConfig = chatActivityUIConfig;
    }

    public static void setChatAdapterUIConfig(ChatAdapterUIConfig chatAdapterUIConfig) {
        CYVELIXActivityUIManager.chatAdapterUIConfig = chatAdapterUIConfig;
    }

    public static void setFeedBackActivityUIConfig(FeedBackActivityUIConfig feedBackActivityUIConfig) {
        CYVELIXActivityUIManager.feedBackActivityUIConfig = feedBackActivityUIConfig;
    }

    public static void setFeedBackDetailsActivityUIConfig(FeedBackDetailsActivityUIConfig feedBackDetailsActivityUIConfig) {
        CYVELIXActivityUIManager.feedBackDetailsActivityUIConfig = feedBackDetailsActivityUIConfig;
    }

    public static void setFeedBackDetailsAdapterUIConfig(FeedBackDetailsAdapterUIConfig feedBackDetailsAdapterUIConfig) {
        CYVELIXActivityUIManager.feedBackDetailsAdapterUIConfig = feedBackDetailsAdapterUIConfig;
    }

    public static void setHelpCenterActivityUIConfig(HelpCenterActivityUIConfig helpCenterActivityUIConfig) {
        CYVELIXActivityUIManager.helpCenterActivityUIConfig = helpCenterActivityUIConfig;
    }

    public static void setHelpCenterTypeActivityUIConfig(HelpCenterTypeActivityUIConfig helpCenterTypeActivityUIConfig) {
        CYVELIXActivityUIManager.helpCenterTypeActivityUIConfig = helpCenterTypeActivityUIConfig;
    }

    public static void setHelpCenterTypeChildActivityUIConfig(HelpCenterTypeChildActivityUIConfig helpCenterTypeChildActivityUIConfig) {
        CYVELIXActivityUIManager.helpCenterTypeChildActivityUIConfig = helpCenterTypeChildActivityUIConfig;
    }

    public static void setHelpCenterTypeDetailsActivityUIConfig(HelpCenterTypeDetailsActivityUIConfig helpCenterTypeDetailsActivityUIConfig) {
        CYVELIXActivityUIManager.helpCenterTypeDetailsActivityUIConfig = helpCenterTypeDetailsActivityUIConfig;
    }

    /**
     * Storing a new object swaps every shared setting together. Values from a previously stored
     * instance are not merged in, so any field left at its default in the new object reverts.
     */
    public static void setKf5ActivityUiConfig(KF5ActivityUiConfig kf5ActivityUiConfig) {
        CYVELIXActivityUIManager.kf5ActivityUiConfig = kf5ActivityUiConfig;
    }

    public static void setLookFeedBackActivityUIConfig(LookFeedBackActivityUIConfig lookFeedBackActivityUIConfig) {
        CYVELIXActivityUIManager.lookFeedBackActivityUIConfig = lookFeedBackActivityUIConfig;
    }

    public static void setLookFeedBackAdapterUIConfig(LookFeedBackAdapterUIConfig lookFeedBackAdapterUIConfig) {
        CYVELIXActivityUIManager.lookFeedBackAdapterUIConfig = lookFeedBackAdapterUIConfig;
    }

    public static void setOrderAttributeActivityUIConfig(OrderAttributeActivityUIConfig orderAttributeActivityUIConfig) {
        CYVELIXActivityUIManager.orderAttributeActivityUIConfig = orderAttributeActivityUIConfig;
    }

    /**
     * Independent of orderAttributeActivityUIConfig; setting the adapter config leaves the
     * activity config null if it was never set.
     */
    public static void setOrderAttributeAdapterUIConfig(OrderAttributeAdapterUIConfig orderAttributeAdapterUIConfig) {
        CYVELIXActivityUIManager.orderAttributeAdapterUIConfig = orderAttributeAdapterUIConfig;
    }
}
