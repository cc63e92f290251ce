/*
 * Receives a request's start, its response body as text, or a failure message.
 */
package com.cyvelix.internet;

/**
 * http请求的回调
 *
 */
public interface HttpRequestCallBack {
	public void onStart();
	public void onSuccess(String t);
	public void onFailure(String strMsg);
}
