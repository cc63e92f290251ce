/*
 * Drives the ticket-details network calls: loading a page of a ticket's replies, posting a reply
 * and uploading an attachment, all through HttpRequestManager. Each request's HttpSubscriber
 * callback forwards failures to onRequestError and success bodies to one of the
 * OnLoadFeedBackDetailsDataListener parsers. Those parsers build model objects through
 * ModelManager and report to FeedBackDetailsResponseAPI. replyTicket captures the caller's
 * position in its callback so the reply result carries it back. The reply-detail parser writes the
 * inherited resultCode and resultMessage fields, while the reply and upload parsers use locals.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadFeedBackDetailsDataListener;
import com.cyvelix.internet.presenter.response.FeedBackDetailsResponseAPI;
import com.cyvelix.internet.request.FeedBackDetailsPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Attachment;
import com.cyvelix.model.Comment;
import com.cyvelix.model.Requester;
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
 * Description：反馈详情页面Contact
 */
public class FeedBackDetailsContact extends BaseContact implements OnLoadFeedBackDetailsDataListener, FeedBackDetailsPresenter {

    /**
     * Null is allowed. Every report checks it first, so parsing still runs but results are
     * dropped.
     */
    private FeedBackDetailsResponseAPI responseAPI;

    public FeedBackDetailsContact(Context context, FeedBackDetailsResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    @Override
    public void getTicketReplyDetail(boolean needWaitDialog, String dialogMsg, String ticketID, int page, int pageSize) {
        // Success bodies are parsed by onLoadGetTicketReplyDetailData, and failures go to
        // onRequestError.
        HttpRequestManager.getInstance(context).sendGetTicketReplyDetailRequest(context, ticketID, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadGetTicketReplyDetailData(result);
            }
        }));
    }

    @Override
    public void onLoadGetTicketReplyDetailData(String result) {
        try {
            // Stays 0 on the error branch, so the caller gets nextPage 0, an empty list and a null
            // requester alongside the error code.
            int nextPage = 0;
            JSONObject jsonObject = new JSONObject(result);
            List<Comment> comments = new ArrayList<>();
            Requester requester = null;
            // Example: {"error":2} reports code 2 with empty data. A body with next_page, request
            // and comments but no error key reports code 0 with the built requester and comments.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            } else {
                nextPage = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
                JSONObject jb = KFSDKEntityBuilder.safeObject(jsonObject, "request");
                requester = ModelManager.getInstance().buildRequester(jb.toString());
                JSONArray jsonArray = KFSDKEntityBuilder.safeArray(jsonObject, "comments");
                comments.addAll(ModelManager.getInstance().getCommentList(jsonArray));
                resultCode = 0;
                resultMessage = null;
            }
            if (responseAPI != null) {
                responseAPI.loadTicketReplyDetailData(resultCode, resultMessage, nextPage, comments, requester);
            }
        } catch (JSONException e) {
            // A JSONException here is only printed. Unlike the other parsers in this class,
            // neither onRequestError nor the response API is called.
            e.printStackTrace();
        }
    }

    /**
     * commentPosition is the value replyTicket captured, and it is passed back untouched in every
     * outcome that reaches the response API.
     */
    @Override
    public void onLoadReplyTicketData(String result, int commentPosition) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            Requester requester = null;
            // These defaults mean a body without an error key reports code 0 and a null message.
            int error = 0;
            String message = null;
            // With no "error" key, the "request" object is mandatory. getJSONObject throws without
            // it, and any Exception is reported as a request error.
            if (jsonObject.has("error")) {
                error = jsonObject.getInt("error");
                message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            } else {
                JSONObject jb = jsonObject.getJSONObject("request");
                requester = ModelManager.getInstance().buildRequester(jb.toString());
            }
            if (responseAPI != null) {
                responseAPI.loadReplyTicketData(error, message, commentPosition, requester);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    @Override
    public void onLoadUploadAttachmentData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // "error" is required, and a body without it is reported as a request error. Attachments
            // are read only when error is 0.
            int error = jsonObject.getInt("error");
            List<Attachment> attachments = new ArrayList<>();
            String message = KFSDKEntityBuilder.safeGet(jsonObject, "message");
            // Example: {"error":0,"datas":[]} reports 0 with the list built from that array.
            // {"error":5} reports 5 and never reads datas.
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
    public void onRequestError(String msg) {
        // msg is ignored, because the response API's onError takes no arguments.
        if (responseAPI != null) {
            responseAPI.onError();
        }
    }

    /**
     * position is final so the anonymous callback can capture it and hand it to
     * onLoadReplyTicketData when the reply succeeds.
     */
    @Override
    public void replyTicket(boolean needWaitDialog, String dialogMsg, final int position, Map<String, String> params) {
        HttpRequestManager.getInstance(context).sendReplyTicketRequest(context, params, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadReplyTicketData(result, position);
            }
        }));
    }

    @Override
    public void uploadAttachment(boolean needWaitDialog, String dialogMsg, File file) {
        // Same wiring as the other requests. The body is parsed by onLoadUploadAttachmentData.
        HttpRequestManager.getInstance(context).uploadAttachment(context, file, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadUploadAttachmentData(result);
            }
        }));
    }
}
