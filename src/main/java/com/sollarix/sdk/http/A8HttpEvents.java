/*
 * Builds request bodies for the account and payment endpoints and passes them to the shared
 * request tasks. Results go to the caller's HttpReqListener. Account calls fill a new UserTO with
 * only the fields they need and pass it to initEntity, which turns it into JSON together with
 * version, device id, language, app key and a flag equal to the request type. All account calls go
 * through UserReqHttpTask. Payment calls build their own JSON from a PaymentInfo and go through
 * HttpReqTask. The constants name the response fields and the success code that callers check.
 */
package com.sollarix.sdk.http;

import android.content.Context;
import android.util.Log;

import com.sollarix.sdk.PayConfig;
import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.activity.LoginDialogActivity;
import com.sollarix.sdk.model.PaymentInfo;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.DES;
import com.sollarix.sdk.util.Util;

import org.json.JSONObject;

/**
 * 与A8服务器交互类
 */

public class A8HttpEvents {

	private Context mContext;

	/**
	 * The value of the code field that callers treat as success. Any other value is a failure, and
	 * desc may give the reason.
	 */
	public static final int RESULT_OK = 100;
	public static final String UID = "uid";
	public static final String DESC = "desc";
	public static final String TOKEN = "token";
	public static final String CODE = "code";

	public A8HttpEvents(Context context) {
		mContext = context;
	}

	/**
	 * The password is DES-encrypted with a fixed key before it goes into the body. login does the
	 * same, so both calls send the password in the same form.
	 */
	public void regist(String userName, String password, HttpReqListener listener) {
		String encrypted = DES.encrypt(password, "CHANGEME");
		UserTO user = new UserTO();
		user.setUserName(userName);
		user.setPassword(encrypted);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_REGISTER,
				initEntity(user, UserConfig.FLAG_REGISTER), listener);
	}

	public void login(String userName, String password, HttpReqListener listener) {
		String encrypted = DES.encrypt(password, "CHANGEME");
		UserTO user = new UserTO();
		user.setUserName(userName);
		user.setPassword(encrypted);
		// Marks the request as an account login, using the same type value that RegisterActivity
		// gives the user after a successful login.
		user.setThirdType(LoginDialogActivity.A8_LOGIN_CODE);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_LOGIN,
				initEntity(user, UserConfig.FLAG_LOGIN), listener);
	}

	public void logout(String uid, String token, HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setUid(uid);
		user.setToken(token);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_LOGOUT,
				initEntity(user, UserConfig.FLAG_LOGOUT), listener);
	}

	/**
	 * The caller picks the flag, which becomes both the task's what value and the flag field in
	 * the body.
	 */
	public void findPwd(String uName, int flag, HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setUserName(uName);
		UserReqHttpTask.newInstance().doRequest(mContext, flag, initEntity(user, flag), listener);
	}
	/**
	 * Guest play. The device id is sent as the user name, and the user is marked fast with the
	 * FAST_LOGIN_CODE type.
	 */
	public void tryPlay(HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setThirdType(LoginDialogActivity.FAST_LOGIN_CODE);
		user.setUserName(Util.getDeviceId(mContext));
		user.setFast(true);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_TRY_PLAY,
				initEntity(user, UserConfig.FLAG_TRY_PLAY), listener);
	}
	/**
	 * Sends the current session's uid and token together with the new name and password, under
	 * FLAG_BIND_ACCOUNT.
	 */
	public void bindUserAccount(String uid,String token,String uName,String pwd,HttpReqListener listener){
		UserTO user = new UserTO();
		user.setUid(uid);
		user.setToken(token);
		user.setUserName(uName);
		user.setPassword(pwd);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_BIND_ACCOUNT,
				initEntity(user, UserConfig.FLAG_BIND_ACCOUNT), listener);
	}
	/**
	 * 第三方登录OAuth授权
	 * @param thirdType:第三方登录类型  
	 * @param thirdToken:第三方登陆的token
	 * @param thirdUid:第三方的uid
	 * @param listener:回调监听
	 */
	public void thirdLoginOauth(int thirdType,String thirdToken,String thirdUid,HttpReqListener listener){
		UserTO user = new UserTO();
		user.setThirdType(thirdType);
		user.setThirdUid(thirdUid);
		user.setThirdToken(thirdToken);
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_THIRD_LOGIN_OAUTH,
				initEntity(user, UserConfig.FLAG_THIRD_LOGIN_OAUTH), listener);
	}

	public void getPayConfig(HttpReqListener listener) {
		// No user field is set here, so the body carries only what initEntity adds from the
		// context, plus the flag.
		UserTO user = new UserTO();
		UserReqHttpTask.newInstance().doRequest(mContext, UserConfig.FLAG_GET_INIT_CONFIG,
				initEntity(user, UserConfig.FLAG_GET_INIT_CONFIG), listener);
	}
	/**
     * 获取支付方式列表接口
     */
	public void getPayList(PaymentInfo info,HttpReqListener listener) {
		JSONObject jsonObj = new JSONObject();
        // If filling the object throws, the error is only logged. The request is still sent with
        // whatever keys were added before the failure.
        try {
            jsonObj.put("appKey", PayConfig.AKEY);
            jsonObj.put("fee", info.price);
            jsonObj.put("payId", info.goodsId);
            jsonObj.put("userId", info.accounts);
            jsonObj.put("version", PayConfig.VERSION);
            jsonObj.put("cpParam", info.cpParam);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("A8","A8_Pay:getPayListReq:Params:"+jsonObj.toString());
        // Payment requests use HttpReqTask, which keeps its own pending request, separate from the
        // account task.
        HttpReqTask.newInstance().doRequest(mContext,
        		PayConfig.GET_PAYLIST_WHAT, "http://api.game-sdk.example/sdk/pay/getpaylist.do", jsonObj.toString(), listener);
	}
	/**
     * 下单接口
     */
	public void savePayInfo(PaymentInfo info,HttpReqListener listener){
		JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("appKey", PayConfig.AKEY);
            jsonObj.put("channel", PayConfig.ACHANNEL);
            jsonObj.put("gameOrder", info.gameOrderId);
            jsonObj.put("fee", info.price);
            jsonObj.put("payId", info.goodsId);
            jsonObj.put("payName", info.goodsName);
            jsonObj.put("userId", info.accounts);
            jsonObj.put("roleId", info.roleId);
            jsonObj.put("roleName", info.roleName);
            jsonObj.put("payGatewayId", info.payType);
            jsonObj.put("lang", Util.getLanguage(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.i("A8","A8_Pay:savePayInfoReq:Params:"+jsonObj.toString());
        HttpReqTask.newInstance()
                .doRequest(mContext, PayConfig.SAVE_PAYINFO_WHAT, "http://api.game-sdk.example/sdk/pay/saveorder.do", jsonObj.toString(), listener);
	}

	/**
	 * Every account request carries the same set of keys whatever its type. reqType goes into
	 * flag, so the single URL used by UserReqHttpTask can tell the operations apart. org.json
	 * drops a key whose value is null, so any field left null is absent from the body.
	 */
	private String initEntity(UserTO user, int reqType) {
		JSONObject params = new JSONObject();
		try {
			// 准备要上传的数据--userInfo实体类
			params.put("uid", user.getUid());
			params.put("token", user.getToken());
			params.put("uName", user.getUserName());
			params.put("nickName", user.getNickName());
			params.put("password", user.getPassword());
			params.put("version", PayConfig.VERSION);
			params.put("imei", Util.getDeviceId(mContext));
			params.put("authCode", user.getAuthCode());
			params.put("flag", reqType);
			params.put("thirdType", user.getThirdType());
			params.put("thirdToken", user.getThirdToken());
			params.put("thirdUid", user.getThirdUid());
			params.put("language", Util.getLanguage(mContext));
			params.put("appKey", Util.getApplicationData(mContext,
					"A_KEY"));
		} catch (Exception e) {
			// After an exception, the partly built object is still returned as a string.
			e.printStackTrace();
		}

		return params.toString();
	}

}
