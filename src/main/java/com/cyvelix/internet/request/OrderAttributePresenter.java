/*
 * Requests a ticket's attributes by id, optionally behind a wait dialog.
 */
package com.cyvelix.internet.request;

public interface OrderAttributePresenter {
	void getTicketAttribute(boolean needWaitDialog, String dialogMsg, String ticketId);
}
