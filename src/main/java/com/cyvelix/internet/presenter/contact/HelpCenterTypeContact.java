/*
 * Loads help-center forums, either for one category or as a full list, and runs document searches,
 * reporting parsed HelpCenterItem lists to HelpCenterTypeResponseAPI. Both forum requests share
 * one success parser, onLoadTicketForum, which reads a "forums" array. Searches go to
 * onLoadSearchResult, which reads "posts". Each HttpSubscriber callback sends failures to
 * onRequestError, which drops the message and calls the response API's onError. Parsers store the
 * code and message in the inherited resultCode and resultMessage fields before reporting, and any
 * exception during parsing also ends in onRequestError.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadHelpCenterTypeDataListener;
import com.cyvelix.internet.presenter.response.HelpCenterTypeResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypePresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：帮助中心-类型Contact
 */
public class HelpCenterTypeContact extends BaseContact implements OnLoadHelpCenterTypeDataListener, HelpCenterTypePresenter {

    /**
     * May be null, in which case every report is skipped.
     */
    private HelpCenterTypeResponseAPI helpCenterTypeResponseAPI;

    public HelpCenterTypeContact(Context context, HelpCenterTypeResponseAPI helpCenterTypeResponseAPI) {
        super(context);
        this.helpCenterTypeResponseAPI = helpCenterTypeResponseAPI;
    }

    @Override
    public void getTicketForumByID(boolean needWaitDialog, String dialogMsg, String categoryId, int page, int pageSize) {
        // categoryId, page and pageSize go to the request as given. The reply is parsed exactly
        // like the unfiltered list.
        HttpRequestManager.getInstance(context).sendGetTicketForumByIDRequest(context, categoryId, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadTicketForum(result);
            }
        }));
    }

    @Override
    public void getTicketForumList(boolean needWaitDialog, String dialogMsg, int page, int pageSize) {
        // Shares onLoadTicketForum with getTicketForumByID, so the response API cannot tell the
        // two replies apart.
        HttpRequestManager.getInstance(context).sendGetTicketForumListRequest(context, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadTicketForum(result);
            }
        }));
    }

    @Override
    public void onLoadSearchResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<HelpCenterItem> helpCenterItemList = new ArrayList<>();
            // Stays 0 on the error branch, so an error arrives with page 0 and an empty list.
            int page = 0;
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                // getString throws if "message" is missing. The catch reports that as a request
                // error.
                resultMessage = jsonObject.getString("message");
            } else {
                // A missing posts array throws here and is reported through onRequestError.
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                helpCenterItemList.addAll(ModelManager.getInstance().getHelpCenterItemList(jsonArray.toString()));
                resultCode = 0;
                page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
            }
            if (helpCenterTypeResponseAPI != null) {
                helpCenterTypeResponseAPI.onSearchSuccess(resultCode, resultMessage, page, helpCenterItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }

    @Override
    public void onLoadTicketForum(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<HelpCenterItem> helpCenterItemList = new ArrayList<>();
            int page = 0;
            // Example: {"error":1,"message":"m"} reports code 1, message "m", page 0 and an empty
            // list. {"forums":[...],"next_page":2} reports code 0 with page 2 and the built items.
            // A body with neither error nor forums throws and ends in onRequestError.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = jsonObject.getString("message");
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("forums");
                helpCenterItemList.addAll(ModelManager.getInstance().getHelpCenterItemList(jsonArray.toString()));
                resultCode = 0;
                page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
            }
            if (helpCenterTypeResponseAPI != null) {
                helpCenterTypeResponseAPI.onLoadTicketForum(resultCode, resultMessage, page, helpCenterItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onRequestError(e.getMessage());
        }
    }


    @Override
    public void onRequestError(String msg) {
        // msg is unused, so only the fact of failure reaches the response API.
        if (helpCenterTypeResponseAPI != null) {
            helpCenterTypeResponseAPI.onError();
        }
    }

    @Override
    public void searchDocument(boolean needWaitDialog, String dialogMsg, String key) {
        // Success bodies go to onLoadSearchResult, which reports through onSearchSuccess rather
        // than onLoadTicketForum.
        HttpRequestManager.getInstance(context).sendSearchDocumentRequest(context, key, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                onRequestError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadSearchResult(result);
            }
        }));
    }

}
