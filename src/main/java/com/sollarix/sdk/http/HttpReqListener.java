/*
 * Receives the response body on HTTP 200, or else a bare failure call.
 */
package com.sollarix.sdk.http;

/**
 * 与服务端交互监听器
 */
public interface HttpReqListener {
	
	void onSuccess(String result);
	
	void onFailure();
}
