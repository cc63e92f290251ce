package com.cyvelix.config.api;

import android.app.Activity;

/**
 * Called instead of opening the gallery when a ticket's attachment is to be chosen: the app starts its
 * own chooser with activity.startActivityForResult(intent, requestCode), and answers with the file's Uri
 * as the result's data.
 */
public interface TicketChoiceAttachmentCallBack {
    void onChoiceAttachment(Activity activity, int requestCode);
}
