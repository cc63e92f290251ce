/*
 * Static helpers for the SDK: manifest meta-data, device and locale facts, hashing and random ids,
 * toasts and string resources looked up by name, and the logged-in user kept in the SDK's shared
 * preferences file (PayConfig.PREFS_NAME). getUserTO, saveUser and cleanUserTO use the same four
 * keys, so a value written by one is what the others read or remove. Every write uses commit,
 * which stores to disk before returning.
 */
package com.sollarix.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.Toast;

import com.sollarix.sdk.PayConfig;
import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.model.UserTO;

import java.security.MessageDigest;
import java.util.UUID;

/**
 * 工具类
 */
public class Util {

	/**
	 * 读取manifest中的meta-data
	 */
	public static String getApplicationData(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Returns "" when the app has no meta-data, the key is missing, or the package is not
			// found; other values come back through toString, so a numeric entry gives its digits.
			return data == null || data.get(key) == null ? "" : data.get(key).toString();
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 设备ID：ANDROID_ID，系统没有时用本机保存的随机ID
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		SharedPreferences sp = context.getSharedPreferences(PayConfig.PREFS_NAME, Context.MODE_PRIVATE);
		// Only when the system gives no ANDROID_ID: a saved id is reused, otherwise a new
		// 16-character one is made and stored so later calls return the same value.
		if (id == null) {
			id = sp.getString("deviceId", createUUID(16));
			sp.edit().putString("deviceId", id).commit();
		}
		return id;
	}

	public static String MD5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// %02x prints each byte unsigned in two lowercase digits, e.g. -1 gives "ff", so
				// the result is always 32 characters.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	public static String createUUID(int length) {
		// A UUID without dashes has 32 hex characters; length must be 0 to 32 or substring throws.
		return UUID.randomUUID().toString().replace("-", "").substring(0, length);
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getRelease() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToastLong(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static String getString(Context context, String resName) {
		// A name with no string resource gives id 0, and getString then throws
		// Resources.NotFoundException.
		return context.getString(getStringId(context, resName));
	}

	public static int getStringId(Context context, String resName) {
		return context.getResources().getIdentifier(resName, "string", context.getPackageName());
	}

	/**
	 * dp转px
	 */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before the cast rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static boolean hasConnectedNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isEmail(String text) {
		return text != null && text.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
	}

	/**
	 * 当前登录的用户；未登录时uid为""
	 */
	public static UserTO getUserTO(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PayConfig.PREFS_NAME, Context.MODE_PRIVATE);
		UserTO user = new UserTO();
		// Missing keys read as "" (or 0 for thirdType), which is how the logged-out state looks.
		user.setUid(sp.getString(UserConfig.UID, ""));
		user.setToken(sp.getString(UserConfig.TOKEN, ""));
		user.setUserName(sp.getString(UserConfig.UNAME, ""));
		user.setThirdType(sp.getInt("thirdType", 0));
		return user;
	}

	public static void saveUser(Context context, UserTO user) {
		context.getSharedPreferences(PayConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.putString(UserConfig.UID, user.getUid())
				.putString(UserConfig.TOKEN, user.getToken())
				.putString(UserConfig.UNAME, user.getUserName())
				.putInt("thirdType", user.getThirdType())
				.commit();
	}

	public static void cleanUserTO(Context context) {
		context.getSharedPreferences(PayConfig.PREFS_NAME, Context.MODE_PRIVATE).edit()
				.remove(UserConfig.UID).remove(UserConfig.TOKEN).remove(UserConfig.UNAME).remove("thirdType")
				.commit();
	}

	public static void sharedPreferencesSave(String key, String value, Context context) {
		context.getSharedPreferences(PayConfig.PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
