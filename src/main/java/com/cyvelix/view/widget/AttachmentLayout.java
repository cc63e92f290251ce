/*
 * Runs the attachment area of a ticket form: a button that asks the host activity for a file, and
 * a list of uploaded attachments kept both as objects and as inflated rows. The host passes its
 * activity results to getChosenFile and later hands the uploaded attachments to addAttachments.
 * getTokens then gives their tokens for the request, and clear empties both the objects and the
 * rows.
 */
package com.cyvelix.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.model.Attachment;
import com.cyvelix.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单附件：从相册（或 TicketChoiceAttachmentCallBack）选择，列出已上传的附件，可逐个删除
 */
public class AttachmentLayout extends BaseFrameLayout {
    /**
     * Used by both the callback route and the gallery route, so getChosenFile accepts a result
     * from either.
     */
    public static final int REQUEST_CODE = 1;
    private LinearLayout listLayout;
    /**
     * Kept in step with listLayout's rows: each add and each delete changes both.
     */
    private final List<Attachment> attachments = new ArrayList<Attachment>();

    public AttachmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getLayoutName() {
        return "kf5_attachment_layout";
    }

    @Override
    protected void initView() {
        listLayout = getWidgetByName("kf5_attachment_list");
    }

    @Override
    protected void bindListener() {
        getWidgetByName("kf5_attachment_add").setOnClickListener(this);
    }

    /**
     * Asks for a file: through the config's callback when set, else from the gallery.
     */
    @Override
    public void onClick(View v) {
        // The cast requires the view to have been inflated with an Activity as its context;
        // otherwise it throws ClassCastException.
        Activity activity = (Activity) getContext();
        KF5ActivityUiConfig config = CYVELIXActivityUIManager.getKf5ActivityUiConfig();
        if (config != null && config.getTicketChoiceAttachmentCallBack() != null) {
            config.getTicketChoiceAttachmentCallBack().onChoiceAttachment(activity, REQUEST_CODE);
        } else {
            activity.startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_CODE);
        }
    }

    /**
     * @return the file of the chooser's result, or null when the result is not a chosen file
     */
    public File getChosenFile(int requestCode, int resultCode, Intent data) {
        // Any other request code, a cancelled pick, or an intent without a Uri gives null, so the
        // caller can pass every activity result here.
        if (requestCode != REQUEST_CODE || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return null;
        }
        return Utils.getImageFile(getContext(), data.getData());
    }

    /**
     * Lists uploaded attachments, each with its delete view.
     */
    public void addAttachments(List<Attachment> list) {
        for (final Attachment attachment : list) {
            attachments.add(attachment);
            final View item = LayoutInflater.from(getContext()).inflate(getLayoutId("kf5_attachment_item"), listLayout, false);
            ((TextView) item.findViewById(getResID("kf5_attachment_name"))).setText(attachment.getName());
            item.findViewById(getResID("kf5_attachment_delete")).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Attachment does not override equals, so this removes this very object;
                    // another attachment with the same token stays.
                    attachments.remove(attachment);
                    listLayout.removeView(item);
                }
            });
            listLayout.addView(item);
        }
    }

    public List<Attachment> getAttachments() {
        // Returns a copy, so callers cannot change the list behind the rows.
        return new ArrayList<Attachment>(attachments);
    }

    /**
     * @return the attachments' tokens, separated by commas
     */
    public String getTokens() {
        List<String> tokens = new ArrayList<String>();
        for (Attachment attachment : attachments) {
            tokens.add(attachment.getToken());
        }
        // An empty list gives an empty string; attachments with tokens a and b give "a,b".
        return TextUtils.join(",", tokens);
    }

    public void clear() {
        attachments.clear();
        listLayout.removeAllViews();
    }
}
