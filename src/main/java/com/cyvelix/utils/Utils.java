/*
 * Stateless static helpers around Android services and plain Java: intent and network checks, time
 * formatting, file copying and input validation, each independent of the others.
 */
package com.cyvelix.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

public class Utils {
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	/**
	 * An optional leading plus and 5 to 15 digits, with no spaces or dashes: +123456789 matches,
	 * 123-4567 does not.
	 */
	private static final Pattern PHONE = Pattern.compile("^\\+?\\d{5,15}$");

	public static boolean isIntentAvailable(Context context, Intent intent) {
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	/**
	 * @param seconds a time in seconds since 1970
	 * @return the time as "HH:mm" on the same day, else with its date
	 */
	public static String getDetailTime(long seconds) {
		// Multiplied by 1000 because Date takes milliseconds.
		Date date = new Date(seconds * 1000);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		// Both days are formatted in the device's time zone, so a time from the current local day
		// gives only HH:mm and any other day adds yyyy-MM-dd.
		String pattern = day.format(date).equals(day.format(new Date())) ? "HH:mm" : "yyyy-MM-dd HH:mm";
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	public static boolean isNetworkUable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void copyFile(File src, File dst) throws IOException {
		// Makes the destination's missing folders first, because FileOutputStream fails when the
		// parent folder does not exist.
		dst.getParentFile().mkdirs();
		InputStream in = new FileInputStream(src);
		OutputStream out = new FileOutputStream(dst);
		try {
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}
	}

	public static boolean isEmail(String email) {
		return EMAIL.matcher(email).matches();
	}

	public static boolean isPhoneNumber(String phone) {
		return PHONE.matcher(phone).matches();
	}

	/**
	 * @return the file of a picture that the gallery gave
	 */
	public static File getImageFile(Context context, Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null) {
			return new File(uri.getPath());
		}
		cursor.moveToFirst();
		File file = new File(cursor.getString(0));
		cursor.close();
		return file;
	}
}
