/*
 * Creates a ticket from form parameters or uploads an attachment file, optionally behind a wait
 * dialog.
 */
package com.cyvelix.internet.request;

import java.io.File;
import java.util.Map;

public interface FeedBackPresenter {
	void createTicket(boolean needWaitDialog, String dialogMsg, Map<String, String> params);

	void uploadAttachment(boolean needWaitDialog, String dialogMsg, File file);
}
