/*
 * Requests one document's details by its post id.
 */
package com.cyvelix.internet.request;

public interface HelpCenterTypeDetailsPresenter {
	void sendGetPostDetailRequest(boolean needWaitDialog, String dialogMsg, String postId);
}
