package com.sollarix.sdk.http;

import android.content.Context;
import android.util.Log;

import com.sollarix.sdk.PayConfig;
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

	public static final int RESULT_OK = 100;
	public static final String UID = "uid";
	public static final String DESC = "desc";
	public static final String TOKEN = "token";
	public static final String CODE = "code";

	public A8HttpEvents(Context context) {
		mContext = context;
	}

	public void regist(String userName, String password, HttpReqListener listener) {
		String encrypted = DES.encrypt(password, "CHANGEME");
		UserTO user = new UserTO();
		user.setUserName(userName);
		user.setPassword(encrypted);
		String p = initEntity(user, 0);
		UserReqHttpTask.newInstance().doRequest(mContext, 0,
				p, listener);
	}

	public void login(String userName, String password, HttpReqListener listener) {
		String encrypted = DES.encrypt(password, "CHANGEME");
		UserTO user = new UserTO();
		user.setUserName(userName);
		user.setPassword(encrypted);
		user.setThirdType(1);
		String p = initEntity(user, 1);
		UserReqHttpTask.newInstance().doRequest(mContext, 1, p,
				listener);
	}

	public void logout(String uid, String token, HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setUid(uid);
		user.setToken(token);
		String p = initEntity(user, 6);
		UserReqHttpTask.newInstance().doRequest(mContext, 6, p,
				listener);
	}

	public void findPwd(String uName, int flag, HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setUserName(uName);
		String p = initEntity(user, flag);
		UserReqHttpTask.newInstance().doRequest(mContext, flag, p, listener);
	}
	public void tryPlay(HttpReqListener listener) {
		UserTO user = new UserTO();
		user.setThirdType(0);
		user.setUserName(Util.getDeviceId(mContext));
		user.setFast(true);
		String p = initEntity(user, 16);
		UserReqHttpTask.newInstance().doRequest(mContext, 16, p, listener);
	}
	public void bindUserAccount(String uid,String token,String uName,String pwd,HttpReqListener listener){
		UserTO user = new UserTO();
		user.setUid(uid);
		user.setToken(token);
		user.setUserName(uName);
		user.setPassword(pwd);
		String p = initEntity(user, 21);
		UserReqHttpTask.newInstance().doRequest(mContext,21, p, listener);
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
		String p = initEntity(user,23);
		UserReqHttpTask.newInstance().doRequest(mContext, 23,p , listener);
	}

	public void getPayConfig(HttpReqListener listener) {
		UserTO user = new UserTO();
		String p = initEntity(user, 24);
		UserReqHttpTask.newInstance().doRequest(mContext,
				24, p, listener);
	}
	/**
     * 获取支付方式列表接口
     */
	public void getPayList(PaymentInfo info,HttpReqListener listener) {
		JSONObject jsonObj = new JSONObject();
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
        HttpReqTask.newInstance().doRequest(mContext,
        		31, "http://api.game-sdk.example/sdk/pay/getpaylist.do", jsonObj.toString(), listener);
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
                .doRequest(mContext, 32, "http://api.game-sdk.example/sdk/pay/saveorder.do", jsonObj.toString(), listener);
	}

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
			e.printStackTrace();
		}

		return params.toString();
	}

}
