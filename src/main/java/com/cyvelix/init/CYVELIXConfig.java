/*
 * Acts as the single entry point an app uses to set up a user session and open the support
 * screens. init stores the user locally and starts server-side setup. Every screen launcher then
 * checks the login flag in SDKPreference: it starts the activity when the flag is set, or shows a
 * dialog with the saved failure text when it is not. The remaining methods forward to NetCloud or
 * HttpRequestManager.
 */
package com.cyvelix.init;

import android.content.Context;
import android.content.Intent;

import com.valvavia.cyvelix.FeedBackActivity;
import com.valvavia.cyvelix.HelpCenterActivity;
import com.valvavia.cyvelix.HelpCenterTypeActivity;
import com.valvavia.cyvelix.HelpCenterTypeChildActivity;
import com.valvavia.cyvelix.ZaldaRixActivity;
import com.valvavia.cyvelix.LookFeedBackActivity;
import com.cyvelix.api.CallBack;
import com.cyvelix.api.FieldCallBack;
import com.cyvelix.db.IMSQLManager;
import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.NetCloud;
import com.cyvelix.utils.SDKPreference;
import com.cyvelix.view.ChatDialog;

/**
 * A single-constant enum gives one shared instance, reached as CYVELIXConfig.INSTANCE.
 */
public enum CYVELIXConfig {
	INSTANCE;
	
	/**
	 * 初始化用户信息的方法
	 * @param context
	 * @param userInfo
	 * @param callBack
	 */
	public void init(Context context,UserInfo userInfo,CallBack callBack){
		// Clearing must come before saving; in the reverse order the new user info would be wiped
		// straight after it is stored.
		SDKPreference.clear(context);
		SDKPreference.saveUserInfo(userInfo, context);
		// The local IM database is reset before the server call, so it is reset even if that call
		// later fails.
		IMSQLManager.reset(context);
		// Only email, phone, app ID and help address go to NetCloud, which reports the
		// asynchronous outcome through callBack rather than a return value.
		NetCloud.initUserInfo(context, callBack, userInfo.getEmail(), userInfo.getPhone(), userInfo.getAppId(), userInfo.getHelpAddress());
	}
	
	public void startZaldaRixActivity(Context context){
		Intent intent = new Intent(context, ZaldaRixActivity.class);
		// Login state is read from preferences on each call. When it is not set, the stored
		// failure message is shown in a dialog whose single button has no click listener.
		if(SDKPreference.isLoginSuccess(context)){
			context.startActivity(intent);
		}else{
			new ChatDialog(context).setTitle("温馨提示")
			.setMessage(SDKPreference.getFailureInfo(context))
			.setRightButton("确定", null)
			.show();
		}
	}
	/**
	 * Same login gate as above, opening FeedBackActivity.
	 */
	public void startFeedBackActivity(Context context){
		Intent intent = new Intent(context, FeedBackActivity.class);
		if(SDKPreference.isLoginSuccess(context)){
			context.startActivity(intent);
		}else{
			new ChatDialog(context).setTitle("温馨提示")
			.setMessage(SDKPreference.getFailureInfo(context))
			.setRightButton("确定", null)
			.show();
		}
	}
	/**
	 * Same login gate, opening LookFeedBackActivity.
	 */
	public void startFeedBackListActivity(Context context){
		Intent intent = new Intent(context, LookFeedBackActivity.class);
		if(SDKPreference.isLoginSuccess(context)){
			context.startActivity(intent);
		}else{
			new ChatDialog(context).setTitle("温馨提示")
			.setMessage(SDKPreference.getFailureInfo(context))
			.setRightButton("确定", null)
			.show();
		}
	}
	/**
	 * @param context
	 * @param leveType 0、1：帮助中心；2：帮助中心分类；3：帮助中心子分类
	 */
	public void startHelpCenterActivity(Context context,int leveType){
		Intent intent = new Intent();
		// Levels 0 and 1 both open HelpCenterActivity; e.g. leveType 2 opens
		// HelpCenterTypeActivity, and any value outside 0 to 3 leaves the intent with no target
		// class.
		switch (leveType) {
		case 0:
			intent.setClass(context, HelpCenterActivity.class);
			break;
		
		case 1:
			intent.setClass(context, HelpCenterActivity.class);
			break;
			
		case 2:
			intent.setClass(context, HelpCenterTypeActivity.class);
			break;
		case 3:
			intent.setClass(context, HelpCenterTypeChildActivity.class);
			break;
		}
	
		if(SDKPreference.isLoginSuccess(context)){
			context.startActivity(intent);
		}else{
			new ChatDialog(context).setTitle("温馨提示")
			.setMessage(SDKPreference.getFailureInfo(context))
			.setRightButton("确定", null)
			.show();
		}
	}
	
	/**
	 * Both push-token methods forward straight to NetCloud with the caller's callback.
	 */
	public void savePushToken(Context context,CallBack callBack){
		NetCloud.savePushToken(context, callBack);
		
	}
	
	public void deletePushToken(Context context,CallBack callBack){
		NetCloud.deletePushToken(context, callBack);
	}
	
	/**
	 * 释放HTTP请求所对应的资源
	 */
	public void releaseResource(){
		// Drops the shared OkHttp client and manager; the next HttpRequestManager.getInstance call
		// builds new ones.
		HttpRequestManager.releaseResource();
	}
	/**
	 * 获取自定义字段的回调
	 * @param context
	 * @param fieldCallBack
	 */
	public void getCustomField(Context context,FieldCallBack fieldCallBack){
		NetCloud.getCustomField(context, fieldCallBack);
	}
	
	/**
	 * Forwards to NetCloud; the count arrives through callBack, not as a return value.
	 */
	public void getIMUnReadMessageCount(Context context,CallBack callBack){
		NetCloud.getIMUnReadMessageCount(context, callBack);
	}
	
	
}
