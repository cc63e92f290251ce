/*
 * Stores, reads, updates and deletes purchase rows in the a8_local_purchase table through one
 * DBOpenHelper, matching rows by sdkOrderId. getInstanse hands out a process-wide instance, and
 * destory closes its helper. After that, calls on the old object return false, 0 or null without
 * touching the database. The data methods catch database exceptions and report failure only
 * through their return values.
 */
package com.solbebex.pay;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DatabaseHelper {
    private DBOpenHelper mDBOpenHelper;
    private static DatabaseHelper instance;
    private Context mContext;

    /**
     * Synchronized, so concurrent first calls build only one instance. Later calls return that
     * instance and ignore the context passed in.
     */
    public static synchronized DatabaseHelper getInstanse(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    public DatabaseHelper(Context context) {
        mContext = context;
        mDBOpenHelper = new DBOpenHelper(context);
    }

    public static void destory() {
        if (instance != null) {
            instance.onDestory();
        }
    }

    /**
     * Clears the shared instance first, so the next getInstanse builds a fresh helper. Nulling
     * mDBOpenHelper makes later calls on this object skip database work.
     */
    public void onDestory() {
        instance = null;
        if (mDBOpenHelper != null) {
            mDBOpenHelper.close();
            mDBOpenHelper = null;
        }
    }

    /**
     * Only the sdkOrderId column is fetched, and any matching row counts. A null purchase, a
     * closed helper or a query error gives false.
     */
    public boolean isExistPurchase(GPLocalPurchase purchase) {
        boolean result = false;
        if (purchase != null) {
            Cursor c = null;
            String whereClause = "sdkOrderId=?";
            String[] whereArgs = new String[]{purchase.getSdkOrderId()};
            try {
                c = getOrder(new String[]{"sdkOrderId"}, whereClause, whereArgs, null);
                if (c != null && c.getCount() > 0) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
        return result;
    }


    public boolean insertPurchase(GPLocalPurchase purchase) {
        boolean result = false;
        if (purchase != null) {
            if (mDBOpenHelper != null) {
                Log.d("a8", "insertPurchase");
                ContentValues values = new ContentValues();
                values.put("sdkOrderId", purchase.getSdkOrderId());
                values.put("purchaseData", purchase.getPurchaseData());
                values.put("dataSignature", purchase.getDataSignature());
                values.put("times", purchase.getTimes());
                values.put("lastTime", purchase.getLastTime());
                values.put("postFlag", purchase.getPostFlag());
                try {
                    // insert returns the new row id, or -1 on error, so a positive value means a
                    // row was added. The table has no key, so an existing sdkOrderId gets a second
                    // row.
                    if (mDBOpenHelper.getWritableDatabase().insert("a8_local_purchase", null, values) > 0) {
                        result = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }


    /**
     * Writes every column of each row whose sdkOrderId matches and returns the count of changed
     * rows. It returns 0 for no match, a null purchase, a closed helper or an error.
     */
    public int updatePurchase(GPLocalPurchase purchase) {
        int result = 0;
        if (purchase != null) {
            if (mDBOpenHelper != null) {
                Log.d("a8", "updatePurchase");
                String whereClause = "sdkOrderId =?";
                String[] whereArgs = new String[]{purchase.getSdkOrderId()};
                ContentValues values = new ContentValues();
                values.put("sdkOrderId", purchase.getSdkOrderId());
                values.put("purchaseData", purchase.getPurchaseData());
                values.put("dataSignature", purchase.getDataSignature());
                values.put("times", purchase.getTimes());
                values.put("lastTime", purchase.getLastTime());
                values.put("postFlag", purchase.getPostFlag());
                try {
                    result = mDBOpenHelper.getWritableDatabase().update("a8_local_purchase", values, whereClause, whereArgs);
                } catch (Exception e) {
                }
            }
        }
        return result;
    }


    public List<GPLocalPurchase> getAllPurchase() {
        Cursor cursor = null;
        try {
            cursor = getOrder(new String[]{"sdkOrderId", "purchaseData", "dataSignature",
                    "times", "lastTime", "postFlag"}, null, null, null);
            if (cursor != null) {
                List<GPLocalPurchase> result = new CopyOnWriteArrayList<GPLocalPurchase>();
                cursor.moveToFirst();
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop is
                // skipped and an empty list is returned.
                while (!cursor.isAfterLast()) {
                    GPLocalPurchase purchase = new GPLocalPurchase();
                    purchase.setSdkOrderId(cursor.getString(cursor.getColumnIndex("sdkOrderId")));
                    purchase.setPurchaseData(cursor.getString(cursor.getColumnIndex("purchaseData")));
                    purchase.setDataSignature(cursor.getString(cursor.getColumnIndex("dataSignature")));
                    purchase.setTimes(cursor.getInt(cursor.getColumnIndex("times")));
                    purchase.setLastTime(cursor.getLong(cursor.getColumnIndex("lastTime")));
                    purchase.setPostFlag(cursor.getInt(cursor.getColumnIndex("postFlag")));
                    result.add(purchase);
                    cursor.moveToNext();
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no cursor was obtained or reading it threw, so callers must treat null
        // apart from an empty list.
        return null;
    }


    /**
     * A null purchase throws inside the try and yields 0, the same as a failed delete.
     */
    public int deleteOrder(GPLocalPurchase purchase) {
        int result = 0;
        try {
            String[] args = new String[]{purchase.getSdkOrderId()};
            result = deleteOrder("sdkOrderId=?", args);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Returns the number of rows removed. This can exceed 1 when an order id was inserted more
     * than once.
     */
    private int deleteOrder(String whereClause, String[] whereArgs) {
        int result = 0;
        if (mDBOpenHelper != null) {
            try {
                result = mDBOpenHelper.getWritableDatabase().delete("a8_local_purchase", whereClause, whereArgs);
            } catch (Exception e) {
            }
        }
        return result;
    }


    /**
     * Returns an open cursor that the caller must close, or null when the helper is closed or the
     * query throws.
     */
    private Cursor getOrder(String[] columns, String whereClause, String[] whereArgs, String orderBy) {
        Cursor result = null;
        if (mDBOpenHelper != null) {
            try {
                result = mDBOpenHelper.getReadableDatabase().query("a8_local_purchase", columns, whereClause, whereArgs, null, null, orderBy);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
