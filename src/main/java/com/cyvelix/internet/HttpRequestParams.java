/*
 * Builds the default request parameters from the user info stored in SDKPreference, in two forms:
 * a key-sorted map for POST bodies and a query-string fragment. Both add appid, email,
 * device_token, name and phone only when non-empty, and always add version 3 and comment_version
 * 2. Both set priority_params to 2 when the stored verify priority is phone, else 1. User info is
 * read fresh on each call, so values saved in between show up on the next call.
 */
package com.cyvelix.internet;

import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.init.UserInfo;
import com.cyvelix.init.VerifyPriorityType;
import com.cyvelix.utils.SDKPreference;

import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * 发送post请求时候 需要加的默认请求参数 类
 */
public class HttpRequestParams {
    /**
     * 获取默认的post请求的请求参数
     *
     * @param context context
     * @return 默认请求参数
     */
    public static Map<String, String> getPostParams(final Context context) {
        UserInfo userInfo = SDKPreference.getUserInfo(context);
        // A TreeMap iterates keys alphabetically, so with every field set the order is appid,
        // comment_version, device_token, email, name, phone, priority_params, version.
        Map<String, String> params = new TreeMap<String, String>();
        if (!TextUtils.isEmpty(userInfo.getAppId())) {
            params.put("appid", userInfo.getAppId());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            params.put("email", userInfo.getEmail());
        }
        if (!TextUtils.isEmpty(userInfo.getDeviceToken())) {
            params.put("device_token", userInfo.getDeviceToken());
        }
        if (!TextUtils.isEmpty(userInfo.getName())) {
            params.put("name", userInfo.getName());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            params.put("phone", userInfo.getPhone());
        }
        // These are added unconditionally, so the map is never empty even when every user field is
        // blank.
        params.put("version", String.valueOf(3));
        params.put("comment_version", String.valueOf(2));
        // A null verify priority type takes the else branch, the same as any non-phone type.
        if (userInfo.getVerifyPriorityType() != null && userInfo.getVerifyPriorityType() == VerifyPriorityType.VerifyPriorityTypePhone) {
            params.put("priority_params", String.valueOf(2));
        } else {
            params.put("priority_params", String.valueOf(1));
        }
        return params;
    }

    /**
     * @return 获取公共的请求参数
     */

    public static String getCommunalParams(final Context context) {
        // Fields are appended in a fixed order with name after comment_version, e.g. appid "a1"
        // and phone "138" with the rest empty give
        // "appid=a1&phone=138&version=3&comment_version=2&priority_params=1".
        StringBuilder param = new StringBuilder();
        UserInfo userInfo = SDKPreference.getUserInfo(context);

        if (!TextUtils.isEmpty(userInfo.getAppId())) {
            param.append("appid").append("=").append(userInfo.getAppId());
        }
        if (!TextUtils.isEmpty(userInfo.getEmail())) {
            param.append("&email").append("=").append(URLEncoder.encode(userInfo.getEmail()));
        }

        if (!TextUtils.isEmpty(userInfo.getDeviceToken())) {
            param.append("&device_token").append("=").append(userInfo.getDeviceToken());
        }
        if (!TextUtils.isEmpty(userInfo.getPhone())) {
            param.append("&phone").append("=").append(URLEncoder.encode(userInfo.getPhone()));
        }
        // Always present, whatever the stored user info holds.
        param.append("&version").append("=").append(3);
        param.append("&").append("comment_version").append("=").append(2);
        // Name, e-mail and phone are passed through URLEncoder. The others are appended as stored.
        if (!TextUtils.isEmpty(userInfo.getName())) {
            param.append("&name").append("=").append(URLEncoder.encode(userInfo.getName()));
        }
        if (userInfo.getVerifyPriorityType() != null && userInfo.getVerifyPriorityType() == VerifyPriorityType.VerifyPriorityTypePhone) {
            param.append("&").append("priority_params").append("=").append(2);
        } else {
            param.append("&").append("priority_params").append("=").append(1);
        }
        return param.toString();
    }

}
