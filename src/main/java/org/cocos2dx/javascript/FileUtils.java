/*
 * Keeps string values by key in two layers: a private SharedPreferences file and, when external
 * storage is mounted, a same-named file in a directory on external storage. read looks in
 * preferences first and falls back to the file. A value can therefore still be found after the
 * preferences are wiped, as long as its file remains. save writes to both layers, while remove and
 * clear delete from both. Both layers use the PREFS_NAME and CACHE_DIR constants.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
	// 清除所有缓存
	@SuppressWarnings("deprecation")
	public void clear(Context context) {
		SharedPreferences sP = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// apply() writes to disk asynchronously, so the file deletion below may finish before the
		// preferences are cleared.
		sP.edit().clear().apply();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 删除SD中的缓存目录
			File file = new File(Environment.getExternalStorageDirectory()
					+ CACHE_DIR);
			if (file.exists())
				deleteAll(file);
		}
	}

	public static void deleteAll(File file) {
		// Plain files and empty directories are deleted at once; a directory that still holds
		// entries is emptied first.
		if (file.isFile() || file.list().length == 0) {
			file.delete();
		} else {
			File[] files = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteAll(files[i]);
				files[i].delete();
			}

			// The directory can only be deleted once its children are gone, so this step comes
			// after the loop.
			if (file.exists())
				file.delete();
		}
	}

	/**
	 * 读取缓存 SharedPreference --> 无则从SD中读取
	 * 
	 * @param context
	 * @param key
	 * @throws IOException
	 */
	public String read(Context context, String key) throws IOException {
		Log.i("this-－－－－－－－－－－－－", "" + key);

		SharedPreferences sP = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// A null default means "absent", so a stored empty string counts as found and skips the
		// file lookup.
		String value = sP.getString(key, null);

		Log.i("this-－－－－－－－－－－－－", "" + key);

		if (value == null) {
			// 从SD中读取
			value = readToSDCard(key);
		}

		Log.i("this-－－－－－－－－－－－－", "" + key);

		return value;
	}

	public String readToSDCard(String key) throws IOException {
		// Unlike save, this does not check that external storage is mounted; if the file is
		// missing, the method returns null.
		File file = new File(Environment.getExternalStorageDirectory()
				+ CACHE_DIR, key);
		if (file.exists()) {
			FileInputStream inputStream = new FileInputStream(file);
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			byte buffer[] = new byte[1024];
			int len;
			// Copies 1024-byte chunks until read returns -1 at end of file.
			while ((len = inputStream.read(buffer)) != -1) {// 边读边写
				outputStream.write(buffer, 0, len);// 从内存中读取字节并且写入内存
			}
			inputStream.close();
			byte content[] = outputStream.toByteArray();
			// Decodes with the platform default charset, matching the value.getBytes() used when
			// the file was written.
			return new String(content);// 将内存中写入的byte字节转换成字符串
		}
		// Reached when neither layer holds the key, so read returns null for an unknown key.
		return null;

	}

	/**
	 * 清除缓存
	 * 
	 * @param context
	 * @param key
	 */
	@SuppressWarnings("deprecation")
	public void remove(Context context, String key) {
		SharedPreferences sP = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		sP.edit().remove(key).apply();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// 删除SD中的缓存文件
			File file = new File(Environment.getExternalStorageDirectory()
					+ CACHE_DIR, key);
			if (file.exists())
				file.delete();
		}
	}

	/**
	 * 保存缓存 同时 保存到sd卡
	 * 
	 * @param context
	 * @param key
	 * @param value
	 * @throws IOException
	 */
	@SuppressWarnings("deprecation")
	public void save(Context context, String key, String value)
			throws IOException {
		SharedPreferences sP = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		// The preference write is asynchronous, but the file write below happens before this
		// method returns.
		sP.edit().putString(key, value).apply();

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			saveToSDCard(key, value);
		}
	}

	public void saveToSDCard(String key, String value) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory()
				+ CACHE_DIR);
		File file = new File(Environment.getExternalStorageDirectory()
				+ CACHE_DIR, key);
		// mkdirs also creates any missing parent directories on the first save.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		if (!file.exists()) {
			file.createNewFile();
		}

		// Opening without append mode truncates the file, so a shorter new value leaves no
		// trailing bytes from the old one.
		FileOutputStream outputStream = new FileOutputStream(file);
		try {
			outputStream.write(value.getBytes());
		} finally {
			outputStream.close();
		}
	}

	private static final String CACHE_DIR = "/aoyou/";
	private static final String PREFS_NAME = "aoyou";
}
