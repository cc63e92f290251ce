/*
 * Requests a page of posts for a forum id or without one, or searches documents by keyword.
 */
package com.cyvelix.internet.request;

public interface HelpCenterTypeChildPresenter {
	void getTicketPostByID(boolean needWaitDialog, String dialogMsg, String forumId, int page, int pageSize);

	void getTicketPostList(boolean needWaitDialog, String dialogMsg, int page, int pageSize);

	void searchDocument(boolean needWaitDialog, String dialogMsg, String key);
}
