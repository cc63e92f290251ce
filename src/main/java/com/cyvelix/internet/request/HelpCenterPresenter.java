/*
 * Requests a page of help center categories, or searches documents by keyword.
 */
package com.cyvelix.internet.request;

public interface HelpCenterPresenter {
	void getTicketCategoriesList(boolean needWaitDialog, String dialogMsg, int page, int pageSize);

	void searchDocument(boolean needWaitDialog, String dialogMsg, String key);
}
