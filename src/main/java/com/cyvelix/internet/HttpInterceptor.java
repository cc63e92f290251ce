package com.cyvelix.internet;

import android.content.Context;

import com.cyvelix.utils.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Lets a request through only while the device has a network; without one the request fails.
 */
public class HttpInterceptor implements Interceptor {
	private final Context context;

	public HttpInterceptor(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		if (!Utils.isNetworkUable(context)) {
			throw new IOException("No network");
		}
		return chain.proceed(chain.request());
	}
}
