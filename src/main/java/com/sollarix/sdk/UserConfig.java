/*
 * Holds the user service's endpoint URL and the integer flags that choose which server operation a
 * request asks for, plus an action string and the extra keys for a logged-in user's id, name and
 * token.
 */
package com.sollarix.sdk;

public class UserConfig {

    /**
     * 登录url
     */
    public static final String USER_URL = "https://sdk-server.example/sdk/user/user.do";

    /**
     * 注册
     */
    public static final int FLAG_REGISTER = 0;
    /**
     * 登录
     */
    public static final int FLAG_LOGIN = 1;
    /**
     * 退出登录
     */
    public static final int FLAG_LOGOUT = 6;
    /**
     * 试玩
     */
    public static final int FLAG_TRY_PLAY = 16;
    /**
     * 邮箱验证
     */
    public static final int FLAG_VERIFY_EMAIL = 18;
    /**
     * 绑定账号
     */
    public static final int FLAG_BIND_ACCOUNT = 21;
    /**
     * 登录
     */
    public static final int FLAG_LOGIN_OAUTH = 22;

    /**
     * 第三方登录
     */
    public static final int FLAG_THIRD_LOGIN_OAUTH = 23;
    /**
     * 获取初始化配置
     */
    public static final int FLAG_GET_INIT_CONFIG = 24;

    public static final String ACTION = "com.sollarix.account.login";

    /**
     * Key strings for a user's id, name and token; code that reads them must use the same
     * spelling, including the mixed case of uName.
     */
    public static final String UID = "uid";
    public static final String UNAME = "uName";
    public static final String TOKEN = "token";
}
