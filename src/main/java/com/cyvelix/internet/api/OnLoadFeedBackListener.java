/*
 * Callbacks for ticket-creation and attachment-upload responses, plus request errors.
 */
package com.cyvelix.internet.api;

public interface OnLoadFeedBackListener {

    void onCreateTicketSuccess(String result);

    void onRequestError(String msg);

    void onUploadAttachment(String result);

}
