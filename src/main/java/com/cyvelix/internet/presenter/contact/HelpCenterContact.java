/*
 * Fetches help-center categories and runs document searches via HttpRequestManager, turning each
 * JSON reply into a list of HelpCenterItem objects for HelpCenterResponseAPI. Both requests route
 * HttpSubscriber failures to this class's onError. Success bodies go to onLoadResult for
 * categories or onLoadSearchResult for searches. The two parsers share one shape: an "error" key
 * selects the error branch, otherwise an array is converted through ModelManager and next_page is
 * read. Results pass through the inherited resultCode and resultMessage fields, and any exception
 * while parsing ends in onError.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.api.OnLoadHelpCenterDataListener;
import com.cyvelix.internet.presenter.response.HelpCenterResponseAPI;
import com.cyvelix.internet.request.HelpCenterPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.HelpCenterItem;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description：帮助中心 Contact
 */
public class HelpCenterContact extends BaseContact implements OnLoadHelpCenterDataListener, HelpCenterPresenter {

    /**
     * May be null, in which case reports are skipped.
     */
    private HelpCenterResponseAPI helpCenterResponseAPI;

    public HelpCenterContact(Context context, HelpCenterResponseAPI helpCenterResponseAPI) {
        super(context);
        this.helpCenterResponseAPI = helpCenterResponseAPI;
    }

    @Override
    public void getTicketCategoriesList(boolean needWaitDialog, String dialogMsg, int page, int pageSize) {
        HttpRequestManager.getInstance(context).sendGetTicketCategoriesListRequest(context, page, pageSize, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                // Qualified with HelpCenterContact.this because the anonymous callback has its own
                // onError. An unqualified call would recurse into itself.
                HelpCenterContact.this.onError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadResult(result);
            }
        }));
    }

    @Override
    public void onError(String msg) {
        // msg is not forwarded, so the response API gets a bare onError.
        if (helpCenterResponseAPI != null) {
            helpCenterResponseAPI.onError();
        }
    }

    @Override
    public void onLoadResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<HelpCenterItem> helpCenterItemList = new ArrayList<>();
            // Stays 0 on the error branch, so errors come with page 0 and an empty list.
            int page = 0;
            // Example: {"error":4,"message":"x"} reports code 4, message "x", page 0 and an empty
            // list. {"categories":[...],"next_page":2} reports code 0, page 2 and the built items.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                // getString throws when "message" is missing. The broad catch reports that through
                // onError.
                resultMessage = jsonObject.getString("message");
            } else {
                // A missing categories array throws here and ends in onError.
                JSONArray jsonArray = jsonObject.getJSONArray("categories");
                helpCenterItemList.addAll(ModelManager.getInstance().getHelpCenterItemList(jsonArray.toString()));
                resultCode = 0;
                page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
            }
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onSuccess(resultCode, resultMessage, page, helpCenterItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void onLoadSearchResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            List<HelpCenterItem> helpCenterItemList = new ArrayList<>();
            int page = 0;
            // Same branching as onLoadResult, but this reads the posts array and reports through
            // onSearchSuccess.
            if (jsonObject.has("error")) {
                resultCode = jsonObject.getInt("error");
                resultMessage = jsonObject.getString("message");
            } else {
                JSONArray jsonArray = jsonObject.getJSONArray("posts");
                helpCenterItemList.addAll(ModelManager.getInstance().getHelpCenterItemList(jsonArray.toString()));
                resultCode = 0;
                page = KFSDKEntityBuilder.safeInt(jsonObject, "next_page");
            }
            if (helpCenterResponseAPI != null) {
                helpCenterResponseAPI.onSearchSuccess(resultCode, resultMessage, page, helpCenterItemList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(e.getMessage());
        }
    }

    @Override
    public void searchDocument(boolean needWaitDialog, String dialogMsg, String key) {
        // The search key is passed as given. Success bodies go to onLoadSearchResult.
        HttpRequestManager.getInstance(context).sendSearchDocumentRequest(context, key, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                HelpCenterContact.this.onError(msg);
            }

            @Override
            public void onSuccess(String result) {
                onLoadSearchResult(result);
            }
        }));
    }
}
