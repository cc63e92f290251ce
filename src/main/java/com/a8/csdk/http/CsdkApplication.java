package com.a8.csdk.http;

import android.app.Application;

/**
 * The SDK's base Application: A8Application extends it and starts the HTTP layer.
 */
public class CsdkApplication extends Application {
}
