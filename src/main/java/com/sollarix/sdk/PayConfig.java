/*
 * Holds SDK-wide settings as static fields: device, app and session values filled in by
 * A8PayCenter.init, the flag marking billing as ready, request ids for NoHttp calls, and the
 * server endpoint URLs.
 */
package com.sollarix.sdk;

import android.annotation.SuppressLint;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * config for sdk
 */
@SuppressLint("DefaultLocale")
public class PayConfig {
    
    public final static String PREFS_NAME = "appstat";
    /**
     * Set after billing setup succeeds and cleared by onDestroy; init and A8Login both read it.
     */
    public static boolean INISDK = false;   
    public static String DEVICEID = "";
    public static String AKEY = "";
    public static String ACHANNEL = "";
    public static String SESSIONID = "";
    public static String DEVICEMODEL = "unknown";
    public static String SYSRELEASE = "unknown";
    public static String VERSION = "Android1.0.2";

    
    public static final int MODE = 0;
    public static final int GET_PAYCONFIG_WHAT = 0x1e;
    public static final int GET_PAYLIST_WHAT = 0x1f;
    public static final int SAVE_PAYINFO_WHAT = 0x20;
    public static final int GP_ORDER_SELECT_WHAT = 0x21;

    public static final String  GET_PAYCONFIG_URL = "https://pay-api.example/sdk/pay/initconfig.do";
    public static final String  GET_PAYLIST_URL = "https://pay-api.example/sdk/pay/getpaylist.do";
    public static final String  SAVE_PAYINFO_URL = "https://pay-api.example/sdk/pay/saveorder.do";
    public static final String  GP_VERIFY_PURCHASE_URL = "https://pay-api.example/sdk/pay/google/notify.do";

    
    /**
     * Builds a getter name from the field name and calls it by reflection; for example, "goodsId"
     * becomes getGoodsId(). Any failure, including an empty name or no matching public getter, is
     * printed and returns null.
     */
    public static Object getFieldValueByName(Object obj , String fieldName){
        Object o = null;
        try {
            String firstLetter = fieldName.substring(0, 1).toUpperCase(Locale.ROOT);
            String getter = "get" + firstLetter + fieldName.substring(1);
            Method method = obj.getClass().getMethod(getter, new Class[] {});
            o = method.invoke(obj, new Object[] {});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return o;
    }
    
}
