/*
 * Callbacks receiving raw response strings for ticket reply details, replies and attachment
 * uploads, plus errors.
 */
package com.cyvelix.internet.api;

public interface OnLoadFeedBackDetailsDataListener {

    void onLoadGetTicketReplyDetailData(String result);

    void onLoadReplyTicketData(String result, int commentPosition);

    void onLoadUploadAttachmentData(String result);

    void onRequestError(String msg);

}
