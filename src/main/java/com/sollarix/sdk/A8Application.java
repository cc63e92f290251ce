/*
 * Application subclass that passes each lifecycle callback it overrides to the static hooks in
 * A8ApplicationListener. Each override runs the parent class's handling first, so the parent's
 * setup is done before the SDK hooks run.
 */
package com.sollarix.sdk;

import android.content.Context;
import android.content.res.Configuration;

import com.a8.csdk.http.CsdkApplication;

/**
 * A8Application	inherit	Application
 */
public class A8Application extends CsdkApplication {

	/* (non-Javadoc)
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		// NoHttp is initialized here with this application, so SDK network requests need this
		// class to be the running application.
		A8ApplicationListener.onCsdkAppCreate(this);
	}
	
	/* (non-Javadoc)
	 * @see android.app.ContextWrapper#attachBaseContext(android.content.Context)
	 */
	@Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        A8ApplicationListener.onCsdkAppAttachBaseContext(base);
    }
	
	/* (non-Javadoc)
	 * @see android.app.Application#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		A8ApplicationListener.onCsdkAppConfigurationChanged(newConfig);
	}
}
