/*
 * Sends ticket-creation and attachment-upload requests through HttpRequestManager and turns each
 * JSON reply into calls on FeedBackResponseAPI. Each request wraps an anonymous HttpResultCallBack
 * in an HttpSubscriber. Its onSuccess routes the body to the matching OnLoadFeedBackListener
 * method, and its onError goes to onRequestError. Ticket creation parks its parsed code and
 * message in the inherited resultCode and resultMessage fields, while the upload path keeps them
 * in locals. Each outcome, parse failures included, reaches the response API only when that
 * reference is non-null.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadFeedBackListener;
import com.cyvelix.internet.presenter.response.FeedBackResponseAPI;
import com.cyvelix.internet.request.FeedBackPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：反馈页面 Contact
 */
public class FeedBackContact extends BaseContact implements OnLoadFeedBackListener, FeedBackPresenter {

    /**
     * Receiver of parsed results. It may be null, in which case parsing still runs but nothing is
     * reported.
     */
    private FeedBackResponseAPI responseAPI;

    public FeedBackContact(Context context, FeedBackResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    @Override
    public void createTicket(boolean needWaitDialog, String dialogMsg, Map<String, String> params) {
        // The wait-dialog flag and message are handed to HttpSubscriber along with the callback,
        // not to the request call itself.
        HttpRequestManager.getInstance(context).sendCreateTicketRequest(context, params, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onCreateTicketSuccess(result);
            }
        }));
    }

    @Override
    public void onCreateTicketSuccess(String result) {
        // A body that is not valid JSON is reported as a request error.
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Example: {"error":3} yields code 3, and {} yields code 0 with a null message. A body
            // carrying "error":0 takes this first branch and still reports code 0, with whatever
            // message safeGet reads.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            } else {
                resultCode = 0;
                resultMessage = null;
            }
            if (responseAPI != null) {
                responseAPI.loadCreateTicketData(resultCode, resultMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    @Override
    public void onRequestError(String msg) {
        // The message text is dropped, so the response API only learns that a failure happened.
        if (responseAPI != null) {
            responseAPI.onError();
        }
    }

    @Override
    public void onUploadAttachment(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Unlike ticket creation, "error" must be present here. Without it getInt throws and
            // a request error is reported. Attachments stay empty unless error is 0.
            int error = jsonObject.getInt("error");
            List<Attachment> attachments = new ArrayList<>();
            String message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            // Example: {"error":0,"datas":[...]} fills the list. {"error":0} without datas throws
            // in getJSONArray and ends in onRequestError. Any nonzero error passes an empty list.
            if (error == 0) {
                JSONArray jsonArray = jsonObject.getJSONArray("datas");
                attachments.addAll(ModelManager.getInstance().buildAttachmentList(jsonArray.toString()));
            }
            if (responseAPI != null) {
                responseAPI.loadUploadAttachmentData(error, message, attachments);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    @Override
    public void uploadAttachment(boolean needWaitDialog, String dialogMsg, File file) {
        // Same subscriber wiring as createTicket. Success bodies are parsed by onUploadAttachment.
        HttpRequestManager.getInstance(context).uploadAttachment(context, file, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onUploadAttachment(result);
            }
        }));
    }
}
