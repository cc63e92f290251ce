package com.sollarix.sdk;

/**
 * 回调接口（SDK初始化回调、充值回调、登录结果回调。。。）
 */
public abstract class SDKCallback {

    public final static int RESULT_OK = 0;
    public final static int INIT_FAIL = 1;
    public final static int PAY_FAIL = 2;

    /**
     * init sdk result
     *
     * 初始化SDK结果回调接口
     *
     * @param resultCode
     * @param resultDesc
     */
    public abstract void onInitResult(int resultCode, String resultDesc);

    /**
     * login success
     *
     * 登录成功回调接口
     * @param uId 
     * @param uName 
     * @param token
     */
    public abstract void onLoginSuccess(String uId, String uName, String token);

    /**
     * logout
     */
    public abstract void onLogoutSuccess();

    /**
     * cancel login,return key_back
     * 登录时取消回调接口
     */
    public abstract void onCancel();

    /**
     * pay result
     * 充值结果回调接口
     * @param resultCode
     * @param resultDesc
     */
    public abstract void onPayResult(int resultCode,  String resultDesc);

}
