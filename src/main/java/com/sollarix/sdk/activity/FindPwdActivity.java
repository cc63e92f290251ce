/*
 * Runs the password recovery screen: it checks the entered email address, asks the server through
 * A8HttpEvents.findPwd to send a verification link, and on success clears the locally stored
 * password for that account. The layout's button listener drives the flow, and the server reply
 * arrives in the HttpReqListener callbacks, which read the JSON code and desc fields and show
 * toasts. Both a successful send and the back button open LoginDialogActivity with a code extra of
 * 1 and finish this activity.
 */
package com.sollarix.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.db.DatabaseUtil;
import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.util.Util;
import com.sollarix.sdk.widget.FindPwdLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPwdActivity extends BaseActivity
{
    private FindPwdLayout mLayout;
    private A8HttpEvents callServer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        mLayout = new FindPwdLayout(this);
        setContentView(mLayout);

        // Built once from mContext after super.onCreate and reused for every Next click.
        callServer = new A8HttpEvents(mContext);

        mLayout.setOnButtonClickListener(new FindPwdLayout.onButtonsClickListener()
        {
            @Override
            public void onNextClick(View v)
            {
                final String uName = mLayout.getUNameEdit().getText();

                if (TextUtils.isEmpty(uName))
                {
                    Util.showToast(mContext, Util.getString(mContext, "a8_login_email_hint"));
                    return;
                }

                if (!(Util.isEmail(uName) && uName.length() >= 6 && uName.length() <= 30))
                {
                    Util.showToast(mContext, Util.getString(mContext, "a8_register_tips_please_enter_correct_email"));
                    return;
                }

                //  找回密码
                callServer.findPwd(uName, UserConfig.FLAG_VERIFY_EMAIL, new HttpReqListener()
                {
                    @Override
                    public void onSuccess(String jsonString)
                    {
                        try
                        {
                            JSONObject response = new JSONObject(jsonString);
                            // getInt throws JSONException when code is missing or not numeric,
                            // which lands in the catch below and shows the generic send-failure
                            // toast.
                            int code = response.getInt("code");

                            // On success the stored password for uName is set to an empty string
                            // before leaving, so the old saved password is no longer kept locally.
                            if (code == A8HttpEvents.RESULT_OK)//验证链接发送成功
                            {
                                //清空本地记录的密码
                                DatabaseUtil.getInstance(mContext).updateUserPassword(uName, "");

                                Util.showToastLong(mContext, Util.getString(mContext, "a8_findpwd_tips_auth_success"));

                                //跳到登录页
                                Intent intent = new Intent(FindPwdActivity.this, LoginDialogActivity.class);
                                // Same extra as the back button sends, so both exits open the
                                // login dialog the same way.
                                intent.putExtra("code", 1);
                                startActivity(intent);
                                finish();
                            }
                            else//发送失败
                            {
                                // A missing desc makes getString throw and falls to the catch; an
                                // empty desc takes the else branch; both end with the generic
                                // send-failure message.
                                String desc = response.getString("desc");
                                if (!TextUtils.isEmpty(desc))
                                {
                                    Util.showToast(mContext, response.getString("desc"));
                                }
                                else
                                {
                                    Util.showToast(mContext, Util.getString(mContext, "a8_findpwd_tips_send_fail"));
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            Util.showToast(mContext, Util.getString(mContext, "a8_findpwd_tips_send_fail"));
                        }
                    }

                    @Override
                    public void onFailure()
                    {
                        // The callback takes no arguments, so there is no server text to show,
                        // only the generic message.
                        Util.showToast(mContext, Util.getString(mContext, "a8_findpwd_tips_send_fail"));
                    }

                });

            }

            @Override
            public void onBackClick(View v)
            {
                Intent intent = new Intent(FindPwdActivity.this, LoginDialogActivity.class);
                intent.putExtra("code", 1);
                startActivity(intent);
                finish();
            }
        });
    }
}
