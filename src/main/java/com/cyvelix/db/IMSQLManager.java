/*
 * Keeps chat messages in one SQLite table on the device, through a shared open helper that
 * getDatabase builds for the application context. saveMessage writes a message. For a new message
 * it stores the row id back into the object, so a later save of that object updates the row
 * instead of adding another. getMessages rebuilds the messages in row order, getLastMessageId
 * gives the highest server message id kept, and reset clears every row.
 */
package com.cyvelix.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.util.ArrayList;
import java.util.List;

/**
 * The chat messages kept on the device, one row each, in the columns of DataBaseColumn.
 */
public class IMSQLManager {
	public static final String TABLE = "im_message";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	static synchronized SQLiteDatabase getDatabase(Context context) {
		// Comparing application contexts, not the caller's own, lets all screens of one app share
		// a helper. Only a different application context makes a new one.
		if (helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
			// At version 1, onCreate runs only when kf5_im.db does not yet exist. A change to this
			// CREATE TABLE therefore reaches only new installs unless the version is raised.
			helper = new SQLiteOpenHelper(helperContext, "kf5_im.db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE " + TABLE + " (" + DataBaseColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
							+ DataBaseColumn.CHAT_ID + " INTEGER, " + DataBaseColumn.MESSAGE + " TEXT, "
							+ DataBaseColumn.CREADTE_DATE + " INTEGER, " + DataBaseColumn.IS_COM + " INTEGER, "
							+ DataBaseColumn.MESSAGE_ID + " INTEGER, " + DataBaseColumn.MESSAGE_TYPE + " TEXT, "
							+ DataBaseColumn.IS_READ + " INTEGER, " + DataBaseColumn.SEND_STATUS + " INTEGER, "
							+ DataBaseColumn.FILE_URL + " TEXT, " + DataBaseColumn.FILE_NAME + " TEXT, "
							+ DataBaseColumn.FILE_TYPE + " TEXT, " + DataBaseColumn.MARK + " TEXT)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
		}
		return helper.getWritableDatabase();
	}

	/**
	 * Empties the table, as for a new user.
	 */
	public static void reset(Context context) {
		// Deletes rows only. With AUTOINCREMENT, SQLite does not reuse old ids, so a row stored
		// after a reset still gets an id above every removed one.
		getDatabase(context).delete(TABLE, null, null);
	}

	/**
	 * @return the highest server message id kept, 0 when there is none
	 */
	public static int getLastMessageId(Context context) {
		Cursor cursor = getDatabase(context).rawQuery("SELECT MAX(" + DataBaseColumn.MESSAGE_ID + ") FROM " + TABLE, null);
		try {
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores a new message (and gives it its row id) or updates the stored one.
	 */
	public static void saveMessage(Context context, IMMessage message) {
		ContentValues values = new ContentValues();
		values.put(DataBaseColumn.MESSAGE, message.getMessage());
		values.put(DataBaseColumn.CREADTE_DATE, message.getCreated());
		values.put(DataBaseColumn.IS_COM, message.isCom() ? 1 : 0);
		values.put(DataBaseColumn.MESSAGE_ID, message.getMessageId());
		values.put(DataBaseColumn.SEND_STATUS, message.getStatus());
		values.put(DataBaseColumn.MARK, message.getMark());
		// Without an upload the file columns are not written. An insert leaves them NULL, and an
		// update keeps whatever file data the row already had.
		if (message.getUpload() != null) {
			values.put(DataBaseColumn.FILE_URL, message.getUpload().getUrl());
			values.put(DataBaseColumn.FILE_NAME, message.getUpload().getName());
			values.put(DataBaseColumn.FILE_TYPE, message.getUpload().getType());
		}
		// Row id 0 marks a message never stored. insert assigns the row id, which is written back
		// here so that the next save takes the update branch and matches this row.
		if (message.getId() == 0) {
			message.setId((int) getDatabase(context).insert(TABLE, null, values));
		} else {
			getDatabase(context).update(TABLE, values, DataBaseColumn.ID + " = ?", new String[]{String.valueOf(message.getId())});
		}
	}

	/**
	 * @return the stored messages, in the order they were stored
	 */
	public static List<IMMessage> getMessages(Context context) {
		List<IMMessage> messages = new ArrayList<IMMessage>();
		// Ordered by the autoincrement row id, which follows insertion order, so a message updated
		// later keeps its place.
		Cursor cursor = getDatabase(context).query(TABLE, null, null, null, null, null, DataBaseColumn.ID);
		try {
			while (cursor.moveToNext()) {
				IMMessage message = new IMMessage();
				message.setId(cursor.getInt(cursor.getColumnIndex(DataBaseColumn.ID)));
				message.setMessage(cursor.getString(cursor.getColumnIndex(DataBaseColumn.MESSAGE)));
				message.setCreated(cursor.getLong(cursor.getColumnIndex(DataBaseColumn.CREADTE_DATE)));
				message.setCom(cursor.getInt(cursor.getColumnIndex(DataBaseColumn.IS_COM)) == 1);
				message.setMessageId(cursor.getInt(cursor.getColumnIndex(DataBaseColumn.MESSAGE_ID)));
				message.setStatus(cursor.getInt(cursor.getColumnIndex(DataBaseColumn.SEND_STATUS)));
				message.setMark(cursor.getString(cursor.getColumnIndex(DataBaseColumn.MARK)));
				// A NULL file URL marks a message with no upload. This matches saveMessage, which
				// writes the URL only when an Upload is set.
				if (!cursor.isNull(cursor.getColumnIndex(DataBaseColumn.FILE_URL))) {
					Upload upload = new Upload();
					upload.setUrl(cursor.getString(cursor.getColumnIndex(DataBaseColumn.FILE_URL)));
					upload.setName(cursor.getString(cursor.getColumnIndex(DataBaseColumn.FILE_NAME)));
					upload.setType(cursor.getString(cursor.getColumnIndex(DataBaseColumn.FILE_TYPE)));
					message.setUpload(upload);
				}
				messages.add(message);
			}
		} finally {
			cursor.close();
		}
		return messages;
	}
}
