/*
 * Requests help-center posts for one forum, the full post list, or a keyword search, and hands the
 * parsed posts to HelpCenterTypeChildResponseAPI. The instance itself is the HttpResultCallBack
 * for all three requests. So every success body takes the same route through onRequestSuccess,
 * which reads a "posts" array when no error key is present, and every failure goes to
 * onRequestError. Because one callback serves all requests, a result carries no sign of which
 * request produced it.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.presenter.response.HelpCenterTypeChildResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypeChildPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：帮助中心-栏目Child Contact
 */
public class HelpCenterTypeChildContact extends BaseContact implements HelpCenterTypeChildPresenter, HttpResultCallBack {

    /**
     * Nullable. When it is null, parsed results and errors are dropped.
     */
    private HelpCenterTypeChildResponseAPI responseAPI;

    public HelpCenterTypeChildContact(Context context, HelpCenterTypeChildResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    @Override
    public void getTicketPostByID(boolean needWaitDialog, String dialogMsg, String forumId, int page, int pageSize) {
        // Passes this as the callback, so the reply comes back through onSuccess or onError below.
        HttpRequestManager.getInstance(context).sendGetTicketPostByIDRequest(context, forumId, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, this));
    }

    @Override
    public void getTicketPostList(boolean needWaitDialog, String dialogMsg, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketPostListRequest(context, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, this));
    }

    @Override
    public void onError(String msg) {
        // The failure message is dropped, since onRequestError takes no arguments.
        onRequestError();
    }

    @Override
    public void onSuccess(String result) {
        onRequestSuccess(result);
    }

    @Override
    public void searchDocument(boolean needWaitDialog, String dialogMsg, String key) {
        HttpRequestManager.getInstance(context).sendSearchDocumentRequest(context, key, new HttpSubscriber(context, needWaitDialog, dialogMsg, this));
    }


    private void onRequestError() {
        if (responseAPI != null) {
            responseAPI.onError();
        }
    }

    private void onRequestSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<HelpCenterItem> helpCenterItemList = new ArrayList<>();
            // Stays 0 on the error branch. On success it takes the value safeInt reads, e.g.
            // {"posts":[],"next_page":3} reports code 0, page 3 and the list built from the empty
            // array.
            int page = 0;
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                // A missing "message" throws here and the catch reports it as a request error.
                resultMessage = jsonObject.getString("message");
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                helpCenterItemList.addAll(ModelManager.getInstance().getHelpCenterItemList(jsonArray.toString()));
                resultCode = 0;
                page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
            }
            if (responseAPI != null) {
                responseAPI.onSuccess(resultCode, resultMessage, page, helpCenterItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError();
        }
    }
}
