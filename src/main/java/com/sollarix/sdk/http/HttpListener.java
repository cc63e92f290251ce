package com.sollarix.sdk.http;

import com.yolanda.nohttp.Response;

public interface HttpListener<T> {

    /**
     * 成功回调.
     *
     * @param what     标记.
     * @param response 成功的结果数据.
     */
    void onSucceed(int what, Response<T> response);

    /**
     * 失败回调.
     * @param what         标记.
     * @param url          url.
     * @param tag          tag.
     * @param exception    错误异常.
     * @param responseCode 服务器响应码.
     * @param networkMillis    请求花费的时间.
     */
    void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis);

}
