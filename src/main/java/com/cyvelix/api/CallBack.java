/*
 * Receives a string result on success, or a string on failure.
 */
package com.cyvelix.api;

public interface CallBack {
	void onSuccess(String result);

	void onFailure(String result);
}
