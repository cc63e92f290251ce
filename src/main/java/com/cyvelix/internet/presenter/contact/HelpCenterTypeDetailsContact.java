/*
 * Fetches one help-center post by ID and delivers it, or the server's error code and message, to
 * HelpCenterTypeDetailsResponseAPI. All parsing happens inside the anonymous HttpResultCallBack
 * passed to HttpSubscriber. That callback writes the inherited resultCode and resultMessage fields
 * before reporting, and both its success and failure paths end at the same response API.
 */
package com.cyvelix.internet.presenter.contact;

import android.content.Context;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.internet.api.HttpResultCallBack;
import com.cyvelix.internet.presenter.response.HelpCenterTypeDetailsResponseAPI;
import com.cyvelix.internet.request.HelpCenterTypeDetailsPresenter;
import com.cyvelix.internet.subscriber.HttpSubscriber;
import com.cyvelix.model.Post;
import com.cyvelix.model.service.KFSDKEntityBuilder;
import com.cyvelix.model.service.ModelManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpCenterTypeDetailsContact extends BaseContact implements HelpCenterTypeDetailsPresenter {

    /**
     * Nullable. Both the error and success paths check it before reporting.
     */
    private HelpCenterTypeDetailsResponseAPI responseAPI;

    public HelpCenterTypeDetailsContact(Context context, HelpCenterTypeDetailsResponseAPI responseAPI) {
        super(context);
        this.responseAPI = responseAPI;
    }

    @Override
    public void sendGetPostDetailRequest(boolean needWaitDialog, String dialogMsg, String postId) {
        HttpRequestManager.getInstance(context).sendGetPostDetailRequest(context, postId, new HttpSubscriber(context, needWaitDialog, dialogMsg, new HttpResultCallBack() {
            @Override
            public void onError(String msg) {
                // Network failures reach here. The message is not passed on, since onError on the
                // response API takes no arguments.
                if (responseAPI != null) {
                    responseAPI.onError();
                }
            }

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Stays null on the error branch, e.g. {"error":7} reports code 7 and a null
                    // post.
                    Post post = null;
                    if (jsonObject.has("error")) {
                        resultCode = jsonObject.getInt("error");
                        resultMessage = KFSDKEntityBuilder.safeGet(jsonObject, "message");
                    } else {
                        // Without "error", the "post" object is required. Otherwise getJSONObject
                        // throws, and the JSONException is reported through onError.
                        JSONObject jb = jsonObject.getJSONObject("post");
                        resultCode = 0;
                        post = ModelManager.getInstance().buildPost(jb.toString());
                    }
                    if (responseAPI != null) {
                        responseAPI.onLoadResult(resultCode, resultMessage, post);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Calls the callback's own onError, so parse failures reach
                    // responseAPI.onError exactly like network failures.
                    onError(e.getMessage());
                }
            }
        }));
    }
}
