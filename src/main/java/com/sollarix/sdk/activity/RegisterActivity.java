/*
 * Shows a registration form that works in one of two modes, chosen by the "code" intent extra: it
 * creates a new account (code 0) or binds an email and password to the user already stored (code
 * 1). Both modes check the input on the device and send it through A8HttpEvents. When the server
 * returns RESULT_OK, requestLogin logs in with the same name and password. A successful login
 * saves the user to shared preferences and the database, shows a toast at the top of the screen,
 * sends uid, name and token as a local broadcast, and closes the activity. mUser carries the typed
 * values from register into requestLogin.
 */
package com.sollarix.sdk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.db.DatabaseUtil;
import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.Util;
import com.sollarix.sdk.widget.LoginedView;
import com.sollarix.sdk.widget.RegisterLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */

public class RegisterActivity extends BaseActivity {

	private Context mContext;
	private RegisterLayout mLayout;
	/**
	 * Holds the name and password from the last register attempt. requestLogin reads them and then
	 * adds the uid, token and third type before the user is saved and broadcast.
	 */
	private UserTO mUser;
	private A8HttpEvents callServer;
	/**
	 * The launch intent. Its "code" extra is read again on each click rather than kept in a field.
	 */
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// The layout is built before setContentView so that its texts can be replaced in bind
		// mode. Any other code, including a missing extra (-1), keeps the layout's default
		// register texts.
		mLayout = new RegisterLayout(this);
		// code 1: 绑定邮箱
		if (1 == intent.getIntExtra("code", -1)) {
			mLayout.setTitleText(Util.getString(this,"a8_bind_email_title"));
			mLayout.setBtnText(Util.getString(this,"a8_bind_email_btn"));
			mLayout.setBottomText(Util.getString(this,"a8_back_game"));
		}
		
		setContentView(mLayout);
		mContext = this;
		mUser = new UserTO();
		callServer = new A8HttpEvents(mContext);

		mLayout.setOnButtonClickListener(new RegisterLayout.onButtonsClickListener() {

			@Override
			public void onRegisterClick(View v) {
				// The mode is passed on unchanged. With a missing extra (-1), the input is still
				// checked, but no request is sent, because register acts only on 0 or 1.
				register(intent.getIntExtra("code", -1));

			}

			@Override
			public void onBackClick(View v) {
				// Only register mode goes back to the login dialog, reopening it with code 1. Bind
				// mode and a missing code just close the activity.
				if (intent.getIntExtra("code", -1) == 0) {
					Intent i = new Intent(RegisterActivity.this,
							LoginDialogActivity.class);
					i.putExtra("code", 1);
					startActivity(i);
				}
				finish();
			}
		});
	}

	/**
	 * Checks the input in this order: email present, email format with a length of 6 to 30,
	 * password present, password length of 6 to 20. It shows a toast for the first check that
	 * fails and stops there. For example, a valid email with a 5-character password shows the
	 * correct-password tip. mUser is set before the checks, so it holds the typed values even when
	 * a check fails.
	 */
	private void register(int code) {
		String user = mLayout.getUserName();
		String pwd = mLayout.getPwd();
		mUser.setUserName(user);
		mUser.setPassword(pwd);
		if (TextUtils.isEmpty(user)) {
			Util.showToast(mContext,Util.getString(mContext,"a8_register_tips_please_enter_email"));
		} else if (!Util.isEmail(user) || !(user.length() >= 6 && user.length() <= 30)) {
			Util.showToast(mContext,Util.getString(mContext,"a8_register_tips_please_enter_correct_email"));
		} else {
			if (TextUtils.isEmpty(pwd)) {
				Util.showToast(mContext,Util.getString(mContext,"a8_register_tips_please_enter_pwd"));
			} else {
				if (!(pwd.length() >= 6 && pwd.length() <= 20)) {
					Util.showToast(mContext,Util.getString(mContext,"a8_register_tips_please_enter_correct_pwd"));
				} else {
					// Register mode. The response body is JSON whose code field must equal
					// RESULT_OK (100). Any other code shows the server's desc if it is not empty,
					// or else the generic failure tip.
					if (0 == code) {
						callServer.regist(user, pwd, new HttpReqListener() {

							@Override
							public void onSuccess(String result) {
								try {
									JSONObject json = new JSONObject(result);
									if (json
											.getInt(A8HttpEvents.CODE) == A8HttpEvents.RESULT_OK) {
										Util.showToast(
												mContext,Util.getString(mContext,"a8_register_tips_register_success"));
										// The uid and token are taken from a login with the same
										// name and password that follows, not from the
										// registration response.
										requestLogin();
									} else {
										if (!TextUtils
												.isEmpty(json
														.getString(A8HttpEvents.DESC))) {
											Util.showToast(
													mContext,
													json.getString(A8HttpEvents.DESC));
										} else {
											Util.showToast(
													mContext,Util.getString(mContext,"a8_register_tips_register_fail"));
										}
									}
								} catch (JSONException e) {
									// A body that is not JSON, or that lacks the code or desc key,
									// ends up here and is shown as a failure.
									e.printStackTrace();
									Util.showToast(mContext, Util.getString(mContext, "a8_register_tips_register_fail"));
								}
							}

							@Override
							public void onFailure() {
								Util.showToast(
										mContext,Util.getString(mContext,"a8_register_tips_register_fail"));

							}
						});

					}
					
					// Bind mode. The uid and token of the user saved by Util.getUserTO identify
					// the account that receives the new email and password.
					if (1 == code) {
						UserTO userTO = Util.getUserTO(mContext);
						callServer.bindUserAccount(userTO.getUid(), userTO.getToken(), user, pwd, new HttpReqListener() {
							
							@Override
							public void onSuccess(String result) {
								try {
									JSONObject json = new JSONObject(result);
									if (json
											.getInt(A8HttpEvents.CODE) == A8HttpEvents.RESULT_OK) {
										Util.showToast(
												mContext,Util.getString(mContext,"a8_bind_tips_success"));
										// Logging in with the new email and password then replaces
										// the stored user with one whose third type is
										// A8_LOGIN_CODE.
										requestLogin();
									} else {
										if (!TextUtils
												.isEmpty(json
														.getString(A8HttpEvents.DESC))) {
											Util.showToast(
													mContext,
													json.getString(A8HttpEvents.DESC));
										} else {
											Util.showToast(
													mContext,Util.getString(mContext,"a8_bind_tips_fail"));
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Util.showToast(mContext, Util.getString(mContext, "a8_bind_tips_fail"));
								}
							}
							
							@Override
							public void onFailure() {
								Util.showToast(
										mContext,Util.getString(mContext,"a8_bind_tips_fail"));
							}
						});
						
					}
				}
			}
		}

	}

	/**
	 * Logs in with the name and password held in mUser. On RESULT_OK it copies uid and token from
	 * the response into mUser, sets its type to A8_LOGIN_CODE and passes it to onLoginSucceed.
	 * Errors are handled as in register: the server's desc if present, or else a generic
	 * login-failure tip.
	 */
	private void requestLogin() {
		callServer.login(mUser.getUserName(), mUser.getPassword(),
				new HttpReqListener() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject json = new JSONObject(result);
							if (json.getInt(A8HttpEvents.CODE) == A8HttpEvents.RESULT_OK) {
								mUser.setUid(json.getString(A8HttpEvents.UID));
								mUser.setToken(json
										.getString(A8HttpEvents.TOKEN));
								mUser.setThirdType(LoginDialogActivity.A8_LOGIN_CODE);
								onLoginSucceed(mUser);
							} else {
								if (!TextUtils.isEmpty(json
										.getString(A8HttpEvents.DESC))) {
									Util.showToast(mContext,
											json.getString(A8HttpEvents.DESC));
								} else {
									Util.showToast(
											mContext,Util.getString(mContext,"a8_login_tips_loginfail"));
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Util.showToast(mContext, Util.getString(mContext, "a8_login_tips_loginfail"));
						}
					}

					@Override
					public void onFailure() {
						Util.showToast(mContext,Util.getString(mContext,"a8_login_tips_loginfail"));
					}
				});
	}

	/**
	 * Clears the saved last-login record first and sets the current time on the user. It then
	 * saves the user to shared preferences and to the database before onLogined shows the notice
	 * and closes the activity.
	 */
	private void onLoginSucceed(UserTO user) {
		// 清除本地上次登录角色记录
		Util.sharedPreferencesSave("a8_lastLoginUser", null, mContext);
		user.setLastLoginTime(System.currentTimeMillis());
		// 保存到share
		Util.saveUser(mContext, user);
		// 保存到数据库
		DatabaseUtil.getInstance(mContext).saveUser(user);
		onLogined();
	}

	/**
	 * The toast uses a custom LoginedView placed at the top of the screen, 24 dp down (converted
	 * to pixels for the device). It shows the name followed by the success text.
	 */
	private void onLogined() {
		// 提醒用户：登录成功
		String name = mUser.getUserName();
		if (TextUtils.isEmpty(name)) {
			name = mUser.getUserName();
		}
		Toast toast = new Toast(mContext);
		View view = new LoginedView(mContext, name + Util.getString(mContext,"a8_login_tips_loginsuccess"));
		int margin = Util.dpToPx(mContext, 24);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, margin);
		toast.show();
		// Receivers registered locally for UserConfig.ACTION get uid, uName and token. The
		// broadcast is sent before finish() closes the activity.
		Intent intent = new Intent(UserConfig.ACTION);
		intent.putExtra("uid", mUser.getUid());
		intent.putExtra("uName", mUser.getUserName());
		intent.putExtra("token", mUser.getToken());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		finish();
	}

}
