/*
 * Runs the SDK's network calls: each sends a request through the HttpRequestManager singleton with
 * an anonymous HttpRequestCallBack and forwards the outcome to the caller's CallBack or
 * FieldCallBack, checking for a null listener each time. initUserInfo validates its input first;
 * on a response whose "error" is 0 it marks login success and copies the server's phone into
 * SDKPreference, and on failure it saves the message with saveFailureInfo. getCustomField turns
 * the response into a TicketField list. getIMUnReadMessageCount answers locally with a zero count
 * when there is no visitor id, and otherwise sends the visitor id with the last stored message id.
 */
package com.cyvelix.internet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.cyvelix.api.CallBack;
import com.cyvelix.api.DataLoadListener;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.model.IMUser;
import com.cyvelix.model.TicketField;
import com.cyvelix.model.service.EntityBuilder;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.utils.Utils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Class of generic data request methods are sent
 *
 */
public class NetCloud {

    /**
     * 初始化用户信息
     *
     * @param context                      上下文
     * @param callBack                     回调
     * @param email                        email
     * @param phone                        电话号码
     * @param appId                        kf5应用appid
     * @param helpAddress                  客户的域名
     */
    public static void initUserInfo(final Context context, final CallBack callBack, String email, String phone, String appId, String helpAddress) {
        // Only the first failing check sets the message; checks run in the order email, phone,
        // appId, empty helpAddress, helpAddress starting with "http".
        String tipMessage = null;
        boolean flag = true;
        // Email and phone are optional: an empty value skips its format check.
        if (!TextUtils.isEmpty(email) && !Utils.isEmail(email)) {
            tipMessage = "邮箱格式不正确";
            flag = false;
        } else if (!TextUtils.isEmpty(phone) && !Utils.isPhoneNumber(phone)) {
            tipMessage = "手机格式不正确";
            flag = false;
        } else if (TextUtils.isEmpty(appId)) {
            tipMessage = "Appid不能为空";
            flag = false;
        } else if (TextUtils.isEmpty(helpAddress)) {
            tipMessage = "helpAddress不能为空";
            flag = false;
        } else if (!TextUtils.isEmpty(helpAddress) && helpAddress.startsWith("http")) {
            tipMessage = "helpAddress格式错误，正确格式为xxxx.kf5.com，无需http";
            flag = false;
        }
        // On a validation failure no request is sent and the caller gets onFailure with a JSON
        // object whose "error" holds the message.
        if (!flag) {
            if (callBack != null) {
                try {
                    JSONObject errorJson = new JSONObject();
                    errorJson.put("error", tipMessage);
                    callBack.onFailure(errorJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        HttpRequestManager.getInstance(context).sendInitUserInfoRequest(context, new HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject responseObject = new JSONObject(result);
                    // A response without an integer "error" throws here and is reported as a failure
                    // below.
                    int error = responseObject.getInt("error");
                    if (error == 0) {
                        // The login flag is stored before the caller's onSuccess runs.
                        SDKPreference.setLoginSuccess(true, context);
                        if (callBack != null) {
                            // The caller is notified before the phone below is saved, so reading
                            // the stored phone inside onSuccess still gives the previous value.
                            callBack.onSuccess(result);
                        }
                        // The phone is updated only when "user" is a JSON object with a "phone"
                        // key; otherwise the stored phone is kept.
                        if (responseObject.has("user")) {
                            Object userObject = responseObject.get("user");
                            if (userObject instanceof JSONObject) {
                                JSONObject user = (JSONObject) userObject;
                                if (user.has("phone")) {
                                    String phone = user.getString("phone");
                                    // An empty server phone clears the stored phone to "".
                                    if (TextUtils.isEmpty(phone)) {
                                        SDKPreference.updateUserInfoPhone("", context);
                                    } else {
                                        SDKPreference.updateUserInfoPhone(phone, context);
                                    }
                                }
                            }
                        }
                    } else {
                        // A failure response without "message" throws here, so nothing is saved
                        // and the caller is told below.
                        String message = responseObject.getString("message");
                        SDKPreference.saveFailureInfo(message, context);
                        if (callBack != null) {
                            callBack.onFailure(result);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.onFailure(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Failures are saved as failure info before being forwarded, matching the
                // error-response path above.
                SDKPreference.saveFailureInfo(message, context);
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }
        });
    }

    /**
     * 保存推送的token
     *
     * @param context  context
     * @param callBack 回调
     */
    public static void savePushToken(final Context context, final CallBack callBack) {
        // The result is passed through unparsed, both on success and on failure.
        HttpRequestManager.getInstance(context).sendSavePushTokenRequest(context, new HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if (callBack != null) {
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if (callBack != null) {
                    callBack.onFailure(message);
                }
            }
        });
    }

    /**
     * 删除推送的token
     * @param context context
     * @param callBack 回调
     */
    @SuppressLint("NewApi")
    public static void deletePushToken(final Context context,final CallBack callBack){
        // Like savePushToken, this forwards the raw result without checking the "error" field.
        HttpRequestManager.getInstance(context).sendDeletePushTokenRequest(context, new HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                if(callBack != null){
                    callBack.onSuccess(result);
                }
            }

            @Override
            public void onFailure(String message) {
                if(callBack != null){
                    callBack.onFailure(message);
                }
            }
        });
    }

    /**
     * 下载文件
     *
     * @param context      上下文
     * @param remotePath   远程路径
     * @param localPath    本地路径
     * @param dataListener 下载文件监听
     */
    public static void sendGetFileRequest(final Context context, String remotePath, String localPath, DataLoadListener dataListener) {
        // The task receives the remote path first and the local path second; progress and
        // completion are reported to dataListener.
        FileAsyncTask task = new FileAsyncTask(context, dataListener);
        task.execute(remotePath, localPath);

    }

    /**
     * 获取用户自定义字段
     *
     * @param context      上下文
     * @param fieldCallBack 回调
     */
    public static void getCustomField(final Context context, final FieldCallBack fieldCallBack) {
        HttpRequestManager.getInstance(context).sendGetCustomFieldRequest(context, new HttpRequestCallBack() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The list is built only from the "ticket_fields" array of the response.
                    JSONArray jsonArray = EntityBuilder.safeArray(jsonObject, "ticket_fields");
                    List<TicketField> fields = KFSDKEntityBuilder.buildTicketFields(jsonArray);
                    if (fieldCallBack != null) {
                        fieldCallBack.success(fields);
                    }
                } catch (Exception e) {
                    // An unparseable response is reported as a failure.
                    e.printStackTrace();
                    if (fieldCallBack != null) {
                        // failure receives the raw response body rather than an error message.
                        fieldCallBack.failure(result);
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                if (fieldCallBack != null) {
                    fieldCallBack.failure(message);
                }
            }
        });
    }

    /**
     * 获取即时消息未读消息数
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public static void getIMUnReadMessageCount(final Context context, final CallBack callBack) {
        // When no IM user is stored, neither callback is invoked.
        IMUser imUser = SDKPreference.getIMUserInfo(context);
        if (imUser != null) {
            int visitorId = imUser.getId();
            // A visitor id of zero or less is answered without a request, with
            // {"count":0,"error":0} passed to onSuccess.
            if (visitorId <= 0) {
                if (callBack != null) {
                    try {
                        JSONObject responseObject = new JSONObject();
                        responseObject.put("count", 0);
                        responseObject.put("error", 0);
                        callBack.onSuccess(responseObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // The id of the last message in the local IM database is sent along with the
                // visitor id.
                int messageId = IMSQLManager.getLastMessageId(context);

                HttpRequestManager.getInstance(context).sendGetIMUnReadMessageCount(context, visitorId, messageId, new HttpRequestCallBack() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(String result) {
                        // The server result is forwarded unparsed, so the caller reads "count"
                        // itself.
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if (callBack != null) {
                            callBack.onFailure(message);
                        }
                    }
                });
            }
        }
    }

}
