/*
 * Keeps accounts used on this device in a SQLite table keyed by user name. Each public method
 * opens the database, does one query or write, and closes the helper again, so no connection stays
 * open between calls. getInstance makes a new helper on each call.
 */
package com.sollarix.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollarix.sdk.model.UserTO;

/**
 * 本机登录过的账号：每个用户名一行，保存密码和最后登录时间
 */
public class DatabaseUtil extends SQLiteOpenHelper {

	private static final String TABLE = "a8_user";

	private DatabaseUtil(Context context) {
		super(context, "a8_user.db", null, 1);
	}

	public static DatabaseUtil getInstance(Context context) {
		return new DatabaseUtil(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Because userName is the primary key, saveUser's replace overwrites an existing row for
		// that name instead of adding a second one.
		db.execSQL("create table " + TABLE + " (userName varchar(50) primary key, password varchar(50), lastLoginTime integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 最近登录的limit个账号，最新的在前
	 */
	public UserTO[] getAllUser(int limit) {
		// A null column list selects all columns in table order, which is why each row is read by
		// index 0, 1 and 2.
		Cursor c = getReadableDatabase().query(TABLE, null, null, null, null, null, "lastLoginTime desc", String.valueOf(limit));
		// The array is sized from the cursor's count, at most limit, so each row fills exactly one
		// slot.
		UserTO[] users = new UserTO[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			users[i] = new UserTO();
			users[i].setUserName(c.getString(0));
			users[i].setPassword(c.getString(1));
			users[i].setLastLoginTime(c.getLong(2));
		}
		c.close();
		close();
		return users;
	}

	public void saveUser(UserTO user) {
		ContentValues values = new ContentValues();
		values.put("userName", user.getUserName());
		values.put("password", user.getPassword());
		values.put("lastLoginTime", user.getLastLoginTime());
		getWritableDatabase().replace(TABLE, null, values);
		close();
	}

	public void updateUserPassword(String userName, String password) {
		ContentValues values = new ContentValues();
		values.put("password", password);
		getWritableDatabase().update(TABLE, values, "userName=?", new String[] { userName });
		close();
	}
}
