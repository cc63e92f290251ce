/*
 * Requests a page of forums for a category id or without one, or searches documents by keyword.
 */
package com.cyvelix.internet.request;

public interface HelpCenterTypePresenter {
	void getTicketForumByID(boolean needWaitDialog, String dialogMsg, String categoryId, int page, int pageSize);

	void getTicketForumList(boolean needWaitDialog, String dialogMsg, int page, int pageSize);

	void searchDocument(boolean needWaitDialog, String dialogMsg, String key);
}
