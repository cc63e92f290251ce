/*
 * Reads and writes the SDK's state in one private SharedPreferences file, with each value under
 * its own key. saveUserInfo and getUserInfo are a pair: each field written is read back under the
 * same key, and the verify type is stored by its enum name. Every write uses commit, so the change
 * is on disk before the method returns. clear removes all keys at once, including the login flag
 * and the IM user id.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvelix.init.UserInfo;
import com.cyvelix.init.VerifyPriorityType;
import com.cyvelix.model.IMUser;

/**
 * The customer-service SDK's stored state: the user info, whether its verification succeeded, the
 * failure info, and the IM user.
 */
public class SDKPreference {
	private static final String NAME = "kf5_sdk_preference";
	private static final String IM_USER_ID = "im_user_id";

	private static SharedPreferences get(Context context) {
		// MODE_PRIVATE lets only this app read and write the file.
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void clear(Context context) {
		get(context).edit().clear().commit();
	}

	public static void saveUserInfo(UserInfo userInfo, Context context) {
		// A null verify type is put as null, which removes that key, so getUserInfo reads it back
		// as null.
		VerifyPriorityType type = userInfo.getVerifyPriorityType();
		get(context).edit().putString("appid", userInfo.getAppId()).putString("email", userInfo.getEmail())
				.putString("phone", userInfo.getPhone()).putString("name", userInfo.getName())
				.putString("device_token", userInfo.getDeviceToken()).putString("help_address", userInfo.getHelpAddress())
				.putString("verify_priority_type", type == null ? null : type.name()).commit();
	}

	public static UserInfo getUserInfo(Context context) {
		SharedPreferences sp = get(context);
		UserInfo userInfo = new UserInfo();
		userInfo.setAppId(sp.getString("appid", null));
		userInfo.setEmail(sp.getString("email", null));
		userInfo.setPhone(sp.getString("phone", null));
		userInfo.setName(sp.getString("name", null));
		userInfo.setDeviceToken(sp.getString("device_token", null));
		userInfo.setHelpAddress(sp.getString("help_address", null));
		String type = sp.getString("verify_priority_type", null);
		// valueOf throws IllegalArgumentException if the stored name matches no constant of
		// VerifyPriorityType.
		userInfo.setVerifyPriorityType(type == null ? null : VerifyPriorityType.valueOf(type));
		return userInfo;
	}

	public static void updateUserInfoPhone(String phone, Context context) {
		get(context).edit().putString("phone", phone).commit();
	}

	public static boolean isLoginSuccess(Context context) {
		// False until setLoginSuccess stores a value, and false again after clear.
		return get(context).getBoolean("login_success", false);
	}

	public static void setLoginSuccess(boolean success, Context context) {
		get(context).edit().putBoolean("login_success", success).commit();
	}

	public static String getFailureInfo(Context context) {
		return get(context).getString("failure_info", null);
	}

	public static void saveFailureInfo(String failureInfo, Context context) {
		get(context).edit().putString("failure_info", failureInfo).commit();
	}

	/**
	 * @return the IM user, or null while none is kept
	 */
	public static IMUser getIMUserInfo(Context context) {
		SharedPreferences sp = get(context);
		// Checking contains first keeps an absent id apart from a stored id of 0, so the 0 default
		// below is never what gets returned.
		if (!sp.contains(IM_USER_ID)) {
			return null;
		}
		IMUser imUser = new IMUser();
		imUser.setId(sp.getInt(IM_USER_ID, 0));
		return imUser;
	}

	public static void saveIMUserInfo(IMUser imUser, Context context) {
		get(context).edit().putInt(IM_USER_ID, imUser.getId()).commit();
	}
}
