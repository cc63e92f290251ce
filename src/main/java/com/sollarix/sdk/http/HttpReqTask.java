/*
 * A single lazily created instance that posts payment requests through CallServer and keeps at
 * most one request pending, cancelling the earlier one when a new one starts. The outcome reaches
 * the caller's HttpReqListener: onSuccess with the body only for HTTP 200, and onFailure
 * otherwise.
 */
package com.sollarix.sdk.http;

import android.content.Context;
import android.util.Log;

import com.sollarix.sdk.util.Util;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;

import java.net.HttpURLConnection;

/**
 * 与服务端交互任务类
 */
public class HttpReqTask {
	private static HttpReqTask instance;
	/**
	 * The request in flight, cleared in both callbacks. doCancel and the next doRequest read it.
	 */
	private Request<String> request;

	private HttpReqTask() {

	}

	public static HttpReqTask newInstance() {
		if (instance == null) {
			instance = new HttpReqTask();
		}
		return instance;
	}

	public void doRequest(Context context, int what, String url, String params,
			final HttpReqListener listener) {
		// Starting a new request cancels the one still pending, so only the latest caller is kept.
		if (request != null) {
			request.cancel(true);
		}
		request = CallServer.doPostRequest(url, context, params);
		CallServer.getRequestInstance().add(context, what, request, new HttpListener<String>() {

			@Override
			public void onSucceed(int what, Response<String> response) {
				Log.i("A8","A8 PayResp Resp:statueCode="+response.getHeaders().getResponseCode()+",Entity="+response.get());
				// A response that arrives with any status other than 200 is reported as a failure.
				if (response != null&&response.getHeaders()!=null&&response.getHeaders().getResponseCode() == HttpURLConnection.HTTP_OK) {
				    listener.onSuccess(response.get());
				} else {
					listener.onFailure();
				}
				request = null;
			}

			@Override
			public void onFailed(int what, String url, Object tag,
					Exception exception, int responseCode, long networkMillis) {
				listener.onFailure();
				request = null;
			}},false,true,Util.getString(context,"a8_nohttp_dialog_msg"));
	}

	/**
	 * Returns true only when a request was pending and is now marked cancelled. With nothing
	 * pending it returns false.
	 */
	public boolean doCancel() {
		if (request != null) {
			request.cancel(true);
		}
		return request != null && request.isCanceled();
	}
}
