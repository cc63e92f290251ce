/*
 * Creates and opens the local SQLite database that holds purchase records, and builds its one
 * table the first time the database is made.
 */
package com.solbebex.pay;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper{
    public static final String MGMT_DB_NAME    = ".a8";
    public static final int DB_VERSION	        = 1;
    public final static String TABLE_USERS_NAME	        = "a8_local_purchase";
    /**
     * Opens the database file named by MGMT_DB_NAME at schema version 1 + DB_VERSION, which is 2.
     * SQLiteOpenHelper creates the file on first access and then calls onCreate.
     */
    public DBOpenHelper(Context context) {
        super(context, MGMT_DB_NAME, null, 1 + DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createFailCsdkOrderTable(db);
    }

    /**
     * Android calls this when the stored version is below 2. The empty body leaves the existing
     * table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void createFailCsdkOrderTable(SQLiteDatabase db) {
        StringBuilder appStr = new StringBuilder();
        appStr.append("create table ").append(TABLE_USERS_NAME).append(" ( ");
        appStr.append("sdkOrderId").append(" varchar(500),");
        appStr.append("purchaseData").append(" varchar(500),");
        appStr.append("dataSignature").append(" varchar(500),");
        appStr.append("times").append(" integer,");
        appStr.append("lastTime").append(" varchar(30),");
        appStr.append("postFlag").append(" integer );");
        db.execSQL(appStr.toString());
    }
}
