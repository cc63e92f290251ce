/*
 * Keeps one NoHttp request queue behind a lazily made singleton. doPostRequest builds a string
 * request whose body is the given JSON. add queues a request under the caller's what code,
 * wrapping the listener and the loading options in an HttpRespListener.
 */
package com.sollarix.sdk.http;

import android.content.Context;

import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestQueue;

/**
 * 请求队列：发送 JSON POST 请求
 */
public class CallServer {

	private static CallServer callServer;

	private RequestQueue requestQueue = NoHttp.newRequestQueue();

	public synchronized static CallServer getRequestInstance() {
		// getRequestInstance is synchronized on the class, so two threads cannot make two queues.
		if (callServer == null) {
			callServer = new CallServer();
		}
		return callServer;
	}

	public static Request<String> doPostRequest(String url, Context context, String jsonBody) {
		Request<String> request = NoHttp.createStringRequest(url);
		request.setDefineRequestBodyForJson(jsonBody);
		return request;
	}

	public <T> void add(Context context, int what, Request<T> request, HttpListener<T> listener,
			boolean canCancel, boolean isLoading, String loadingMsg) {
		requestQueue.add(what, request, new HttpRespListener<T>(context, request, listener, canCancel, isLoading, loadingMsg));
	}
}
