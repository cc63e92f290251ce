/*
 * Static hooks called from A8Application. Only the create hook does any work: it initializes
 * NoHttp with the application and turns on its debug logging under a fixed tag.
 */
package com.sollarix.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;

public class A8ApplicationListener {

	public static void onCsdkAppCreate(Application app) {
		
		NoHttp.init(app);
		Logger.setDebug(true); // 开启NoHttp调试模式。
		Logger.setTag("NoHttp"); // 设置NoHttp打印Log的TAG。
	}

	public static void onCsdkAppAttachBaseContext(Context base) {
	    
	}
	
	public static void onCsdkAppConfigurationChanged(Configuration config) {
	    
	}

}
