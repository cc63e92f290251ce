/*
 * Requests a ticket's replies by page, posts a reply tied to a list position, or uploads a file,
 * optionally behind a wait dialog.
 */
package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackDetailsPresenter {
	void getTicketReplyDetail(boolean needWaitDialog, String dialogMsg, String ticketID, int page, int pageSize);

	void replyTicket(boolean needWaitDialog, String dialogMsg, int position, Map<String, String> params);

	void uploadAttachment(boolean needWaitDialog, String dialogMsg, File file);
}
