/*
 * Receives a request's response body, or an error message instead.
 */
package com.cyvelix.internet.api;

public interface HttpResultCallBack {
	void onSuccess(String result);

	void onError(String msg);
}
