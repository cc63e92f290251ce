package com.zaldarix.api;

public interface FileDownLoadCallBack {
	void onResult(String fileName);
}
