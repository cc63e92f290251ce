/*
 * Receives a new ticket's creation result, uploaded attachments, or a request failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Attachment;

import java.util.List;

public interface FeedBackResponseAPI {
	void loadCreateTicketData(int code, String message);

	void loadUploadAttachmentData(int code, String message, List<Attachment> attachments);

	void onError();
}
