/*
 * Fetches a ticket's attributes and passes them to its OrderAttributeResponseAPI. The request goes
 * through HttpRequestManager with an HttpSubscriber, which shows the optional wait dialog and
 * delivers the raw response here. This class parses the response and keeps its result code and
 * message in the fields inherited from BaseContact.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.presenter.response.OrderAttributeResponseAPI;
import com.cyvelix.internet.request.OrderAttributePresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.UserField;
import com.cyvelix.model.service.KFSDKEntityBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description：工单属性页面Contact
 */
public class OrderAttributeContact extends BaseContact implements OrderAttributePresenter {

    private OrderAttributeResponseAPI responseAPI;

    public OrderAttributeContact(Context context, OrderAttributeResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    /**
     * The ticket's "user_fields" become UserFields, each a label and a value.
     */
    @Override
    public void getTicketAttribute(boolean needWaitDialog, String dialogMsg, String ticketId) {
        HttpRequestManager.getInstance(context).sendGetTicketAttributeRequest(context, ticketId, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                // Transport failures reach onError with no message, so the screen gets no code or
                // text.
                responseAPI.onError();
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    List<UserField> userFields = new ArrayList<>();
                    // A response carrying "error" is a failure reported by the server. Its code
                    // and message go to onLoadResult with an empty list, and "user_fields" is not
                    // read.
                    if (jsonObject.has("error")) {
                        resultCode = jsonObject.getInt("error");
                        resultMessage = KFSDKEntityBuilder.safeGet(jsonObject, "message");
                    } else {
                        JSONArray jsonArray = KFSDKEntityBuilder.safeArray(jsonObject, "user_fields");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            UserField userField = new UserField();
                            userField.setName(KFSDKEntityBuilder.safeGet(jsonArray.getJSONObject(i), "name"));
                            userField.setValue(KFSDKEntityBuilder.safeGet(jsonArray.getJSONObject(i), "value"));
                            userFields.add(userField);
                        }
                        // Success is reported as code 0, the value the response API treats as
                        // success.
                        resultCode = 0;
                    }
                    responseAPI.onLoadResult(resultCode, resultMessage, userFields);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }));
    }
}
