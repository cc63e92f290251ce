/*
 * Receives the ticket detail screen's results: a page of replies with the next page number, a
 * posted reply's outcome at its list position, uploaded attachments, or a failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;

import java.util.List;

public interface FeedBackDetailsResponseAPI {
	void loadTicketReplyDetailData(int code, String message, int nextPage, List<Comment> comments, Requester requester);

	void loadReplyTicketData(int code, String message, int commentPosition, Requester requester);

	void loadUploadAttachmentData(int code, String message, List<Attachment> attachments);

	void onError();
}
