/*
 * Lets the user write feedback, attach files and submit them as a new ticket through
 * FeedBackPresenter. A chosen file is uploaded first; the upload's answer adds the attachments to
 * AttachmentLayout, whose tokens then go with the content on submit. The presenter answers through
 * the FeedBackResponseAPI callbacks, each of which moves to the UI thread before touching views.
 */
package com.valvavia.cyvelix;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvelix.internet.presenter.contact.FeedBackContact;
import com.cyvelix.internet.presenter.response.FeedBackResponseAPI;
import com.cyvelix.internet.request.FeedBackPresenter;
import com.cyvelix.model.Attachment;
import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.widget.AttachmentLayout;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 反馈问题：填写内容、添加附件，提交后创建工单
 */
public class FeedBackActivity extends BaseActivity implements FeedBackResponseAPI, View.OnClickListener {

    private EditText etContent;
    private AttachmentLayout attachmentLayout;
    private FeedBackPresenter presenter;

    @Override
    protected String getViewName() {
        return "kf5_activity_feed_back";
    }

    @Override
    protected void initView() {
        etContent = (EditText) getWidgetByName("kf5_feed_back_content");
        attachmentLayout = (AttachmentLayout) getWidgetByName("kf5_feed_back_attachment");
        TextView tvSubmit = (TextView) getWidgetByName("kf5_right_text_view");
        // Reuses the base top bar's right view as the submit button, with this activity as its
        // click listener.
        tvSubmit.setText(ResourceIDFinder.getResStringID("kf5_ticket_submit"));
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setOnClickListener(this);
    }

    @Override
    protected void setUpData() {
        super.setUpData();
        // Made in setUpData, the last step of onCreate, so the views exist before any answer can
        // arrive.
        presenter = new FeedBackContact(this, this);
    }

    /**
     * Sends the content and the attachments' tokens; the server checks the content.
     */
    @Override
    public void onClick(View v) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", etContent.getText().toString());
        params.put("uploads", attachmentLayout.getTokens());
        // The answer comes back in loadCreateTicketData.
        presenter.createTicket(true, "", params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getChosenFile yields null for results that bring no file, and those are ignored.
        File file = attachmentLayout.getChosenFile(requestCode, resultCode, data);
        if (file != null) {
            presenter.uploadAttachment(true, "", file);
        }
    }

    @Override
    public void loadCreateTicketData(final int code, final String message) {
        // Presenter callbacks may run off the main thread, so view work is posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 0 means success: a confirmation toast and the screen closes; any other code
                // shows the server's message.
                if (code == 0) {
                    Toast.makeText(activity, ResourceIDFinder.getResStringID("kf5_ticket_created"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void loadUploadAttachmentData(final int code, final String message, final List<Attachment> attachments) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    // Only on success do the uploaded files join the attachment layout.
                    attachmentLayout.addAttachments(attachments);
                } else {
                    showInternetRequestNotOkDialog(message);
                }
            }
        });
    }

    @Override
    public void onError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showInternetErrorToast();
            }
        });
    }
}
