package com.cyvelix.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat messages kept on the device, one row each, in the columns of DataBaseColumn.
 */
public class IMSQLManager {
	public static final String TABLE = "im_message";
	private static SQLiteOpenHelper helper;
	private static Context helperContext;

	static synchronized SQLiteDatabase getDatabase(Context context) {
		if (helperContext != context.getApplicationContext()) {
			helperContext = context.getApplicationContext();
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
}
