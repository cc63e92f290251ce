package com.zaldarix.api;

/**
 * The end of a download: the file's name, or null when it failed.
 */
public interface FileDownLoadCallBack {
	void onResult(String fileName);
}
