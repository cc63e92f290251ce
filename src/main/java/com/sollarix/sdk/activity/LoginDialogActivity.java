/*
 * Runs the account login screen and reports the outcome to the host app through local broadcasts.
 * If it is started with the fast-login code and the local database holds saved users, it shows an
 * auto-login view and logs in as the first stored user after three seconds. Otherwise it shows a
 * manual form with email/password, guest "try play", Facebook and Google sign-in. Every path fills
 * the shared mUser, calls the server through callServer, and on success runs onLoginSucceed, which
 * saves the user, broadcasts uid, name and token, and finishes. Facebook and Google results come
 * back through onActivityResult.
 */
package com.sollarix.sdk.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.sollarix.sdk.UserConfig;
import com.sollarix.sdk.db.DatabaseUtil;
import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.http.UserReqHttpTask;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.Util;
import com.sollarix.sdk.widget.AutoLoginLayout;
import com.sollarix.sdk.widget.LoginLayout;
import com.sollarix.sdk.widget.LoginedView;
import com.sollarix.sdk.widget.SdkEditText;
import com.sollarix.sdk.widget.onButtonClickListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginDialogActivity extends BaseActivity {
	/**
	 * Log tag used by every Log call in this activity.
	 */
	private static final String TAG = "A8_login";

	/**
	 * These codes are read as the "code" intent extra, stored as the thirdType on mUser, and used
	 * as a Message.what value; onLoginSucceed writes to the local database only when the type is
	 * A8_LOGIN_CODE.
	 */
	public static final int FB_LOGIN_CODE = 2;
	public static final int FAST_LOGIN_CODE = 0;
	public static final int A8_LOGIN_CODE = 1;
	public static final int GP_LOGIN_CODE = 3;

	private Context mContext;
	/**
	 * The single user object that every login path mutates; each path overwrites only the fields
	 * it sets before passing it on to onLoginSucceed.
	 */
	private UserTO mUser;
	private A8HttpEvents callServer;
	/**
	 * Whichever layout is on screen; onLoginSucceed checks its type to decide where the password
	 * comes from.
	 */
	private RelativeLayout mCurrentLayout;
	
	private LoginLayout mLoginLayout;
	private AutoLoginLayout mAutoLoginLayout;

	/**
	 * The stored account used by the timed auto login; it is set only in onCreate.
	 */
	private UserTO mLastUser;

	/**
	 * Created lazily from builder on the first guest tap and reused afterwards, so a repeated tap
	 * cannot stack a second dialog.
	 */
	private AlertDialog dialog;

	private AlertDialog.Builder builder;

	/**
	 * Drives the delayed auto login; it is cancelled on switch account, back press and destroy so
	 * no login fires after the user has left.
	 */
	private Timer timer;

	// ////// fb
	private CallbackManager callbackManager;

	// /////// gp
	private static final int RC_GET_TOKEN = 10002;
	/**
	 * Built only in initGPSDK, which runs when a Google app id is configured.
	 */
	private GoogleApiClient mGoogleApiClient;

	/**
	 * These connection callbacks only log; sign-in itself goes through the intent started in
	 * onGPLoginClick.
	 */
	private GoogleApiClient.ConnectionCallbacks mConnectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {
		@Override
		public void onConnectionSuspended(int cause) {
			Log.e(TAG, "onConnectionSuspended");
		}

		@Override
		public void onConnected(Bundle bundle) {
			Log.e(TAG, "onConnected");

		}
	};
	private GoogleApiClient.OnConnectionFailedListener mOnConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
		@Override
		public void onConnectionFailed(ConnectionResult result) {
			Log.e(TAG, "onConnectionFailed");

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		mUser = new UserTO();
		callServer = new A8HttpEvents(mContext);
		
		// A missing extra defaults to the fast-login code. For example, a caller passing 1 always
		// gets the manual form, while a default launch with an empty user table also falls back to
		// it.
		int code = getIntent().getIntExtra("code", FAST_LOGIN_CODE);
		UserTO[] lastUserArr = DatabaseUtil.getInstance(mContext).getAllUser(
				10);
		if (code == FAST_LOGIN_CODE && null != lastUserArr
				&& lastUserArr.length > 0) {
			mLastUser = lastUserArr[0];
			initAutoLoginLayout();
		} else {
			initLoginLayout();
		}
		// Shown only after one of the init methods has set mCurrentLayout.
		this.setContentView(mCurrentLayout);
	}

	/**
	 * 初始化手动登录界面
	 */
	private void initLoginLayout() {
		// Built at most once; later fallbacks reuse mLoginLayout instead of creating it again.
		mLoginLayout = new LoginLayout(this);
		mCurrentLayout = mLoginLayout;
		// 如果有填入fb的appId，则初始化fb对应代码
		if(!"".equals(LoginLayout.FB_APP_ID))
			initFBSDK();
		// 如果有填入gp的appId，则初始化gp对应代码
		if(!"".equals(LoginLayout.GP_APP_ID))
		initGPSDK();
		
		mLoginLayout
				.setOnButtonsClickListener(new LoginLayout.onButtonsClickListener() {

					@Override
					public void onLinkClick(View v) {
						// Registration replaces this screen; finish closes the login dialog so
						// that only one of the two is open.
						Intent intent = new Intent(LoginDialogActivity.this,
								RegisterActivity.class);
						intent.putExtra("code", FAST_LOGIN_CODE);
						startActivity(intent);
						finish();
					}

					@Override
					public void onEnterClick(View v) {
						String userName = mLoginLayout.getUser();
						String pwd = mLoginLayout.getPassword();
						// The checks run in order and stop at the first failure with a matching
						// toast. A 5-character address gets the correct-email toast whether or not
						// isEmail accepts it, and passwords must be 6 to 20 characters.
						if (TextUtils.isEmpty(userName)) {
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_login_tips_please_enter_email"));
						} else if (!Util.isEmail(userName)
								|| userName.length() < 6
								|| userName.length() > 30) {
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_register_tips_please_enter_correct_email"));
						} else if (TextUtils.isEmpty(pwd)) {
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_register_tips_please_enter_pwd"));
						} else if (pwd.length() < 6 || pwd.length() > 20) {
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_register_tips_please_enter_correct_pwd"));
						} else {
							// Passed false so that a server rejection leaves the user on this
							// form.
							loginReq(userName, pwd, false);
						}
					}

					@Override
					public void onTryPlayClick(View v) {
						tryPlay();
					}

					@Override
					public void onFBLoginClick(View v) {
						// A cached, unexpired token skips the Facebook login dialog and goes
						// straight to fetching the profile.
						AccessToken accessToken = AccessToken
								.getCurrentAccessToken();
						if (accessToken != null && !accessToken.isExpired()) {
							GraphRequest request = GraphRequest.newMeRequest(
									accessToken,
									new GraphRequest.GraphJSONObjectCallback() {
										@Override
										public void onCompleted(
												JSONObject object,
												GraphResponse response) {
											// A null object means the Graph request gave no
											// profile, and nothing is shown to the user.
											if (object != null) {
												mUser.setUserName(object
														.optString("name"));
												mUser.setThirdType(FB_LOGIN_CODE);
												mUser.setThirdUid(object
														.optString("id"));
												// The Facebook uid and access token are what
												// thirdLoginRequest sends to the server.
												mUser.setThirdToken(accessToken
														.getToken());

												Log.i(TAG,
														"ThirdUid="
																+ mUser.getThirdUid()
																+ ",uname="
																+ mUser.getUserName());
												thirdLoginRequest(mUser);
											}
										}
									});

							Bundle parameters = new Bundle();
							parameters
									.putString(
											"fields",
											"id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
							request.setParameters(parameters);
							request.executeAsync();
						} else {
							// Without a usable token, the SDK login starts; its result arrives in
							// onActivityResult, goes to callbackManager, and then to the callback
							// registered in initFBSDK.
							try {
								LoginManager
										.getInstance()
										.logInWithReadPermissions(
												LoginDialogActivity.this,
												Arrays.asList("public_profile",
														"email", "user_friends"));
							} catch (Exception e) {

								Log.i(TAG, "A8_FBLogin:" + e.getMessage());
								e.printStackTrace();
							}
						}

					}

					@Override
					public void onGPLoginClick(View v) {
						// The result returns through onActivityResult tagged with RC_GET_TOKEN.
						Intent signInIntent = Auth.GoogleSignInApi
							      .getSignInIntent(mGoogleApiClient);
							    startActivityForResult(signInIntent, RC_GET_TOKEN);
					}
				});
		// The password field's right icon opens password recovery and closes this screen.
		mLoginLayout.mPwdEdit
				.setRightIconOnClickListener(new SdkEditText.onRightIconClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(LoginDialogActivity.this,
								FindPwdActivity.class);
						startActivity(intent);
						finish();
					}
				});
	}

	/**
	 * 初始化自动登录界面
	 */
	private void initAutoLoginLayout() {
		mAutoLoginLayout = new AutoLoginLayout(mContext);
		mCurrentLayout = mAutoLoginLayout;
		
		// The handler is created on the main thread because this method is reached only from
		// onCreate. The timer thread therefore posts a message, and the login request and any
		// layout change run on the UI thread.
		final Handler autoLoginHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				loginReq(mLastUser.getUserName(), mLastUser.getPassword(),
						true);
				// message.what is not inspected; any message triggers the saved-account login.
				return false;
			}
		});
		/**
		 * 启动3秒后自动登录定时器
		 */
		timer = new Timer();
		final TimerTask task = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				message.what = A8_LOGIN_CODE;
				autoLoginHandler.sendMessage(message);
			}
		};
		// The auto login fires once, 3000 ms after the view appears, unless the user switches
		// account first.
		timer.schedule(task, 3*1000);

		mAutoLoginLayout
				.setOnSwitchAccountButtonClickListener(new onButtonClickListener() {

					@Override
					public void onButtonClick(View v) {
						// Cancels any login request already in flight and stops the timer so that
						// the saved account is not logged in behind the manual form.
						UserReqHttpTask.newInstance().doCancel();
						if (null != timer) {
							timer.cancel();
						}
						if (null != task) {
							task.cancel();
						}
						
						// Reuses the manual form if it already exists; otherwise it is built now,
						// which also sets up the Facebook and Google SDKs.
						if(null == mLoginLayout)
							initLoginLayout();
						else
							mCurrentLayout = mLoginLayout;
						
						LoginDialogActivity.this.setContentView(mCurrentLayout);
					}
				});
	}

	/**
	 * 连接服务器验证登录
	 */
	private void loginReq(final String userName, final String password,
			final boolean isAutoLogin) {
		// The server's JSON reply is parsed here. Success copies uid and token into mUser together
		// with the typed credentials, and marks the login as an email/password one.
		callServer.login(userName, password, new HttpReqListener() {

			@Override
			public void onSuccess(String jsonString) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.getInt("code") == A8HttpEvents.RESULT_OK) {
						mUser.setUid(jsonObject.getString("uid"));
						mUser.setToken(jsonObject.getString("token"));
						mUser.setUserName(userName);
						mUser.setPassword(password);
						mUser.setThirdType(A8_LOGIN_CODE);
						onLoginSucceed(mUser);
					} else {
						// getString throws when "desc" is missing; the catch below then shows the
						// generic failure toast instead.
						if (!TextUtils.isEmpty(jsonObject.getString("desc")))
							Util.showToast(mContext,
									jsonObject.getString("desc"));
						else
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_login_tips_loginfail"));

						// A rejected auto login falls back to the manual form so the user can
						// enter other credentials.
						if (isAutoLogin) {
							if(null == mLoginLayout)
								initLoginLayout();
							else
								mCurrentLayout = mLoginLayout;
							
							LoginDialogActivity.this
									.setContentView(mCurrentLayout);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.showToast(mContext, Util.getString(mContext, "a8_login_tips_loginfail"));
					if (isAutoLogin) {
						if(null == mLoginLayout)
							initLoginLayout();
						else
							mCurrentLayout = mLoginLayout;
						LoginDialogActivity.this.setContentView(mCurrentLayout);
					}
				}
			}

			// A transport failure only shows a toast and does not change the layout.
			@Override
			public void onFailure() {
				Util.showToast(mContext,
						Util.getString(mContext, "a8_login_tips_loginfail"));
			}
		});
	}

	/**
	 * 连接服务器验证第三方账号登录
	 */
	private void thirdLoginRequest(UserTO user) {
		// The server validates the Facebook or Google token and uid and returns its own uid and
		// token. Unlike loginReq, a failure here never changes the layout.
		callServer.thirdLoginOauth(user.getThirdType(), user.getThirdToken(),
				user.getThirdUid(), new HttpReqListener() {

					@Override
					public void onSuccess(String jsonString) {
						try {
							JSONObject jsonObject = new JSONObject(jsonString);
							if (jsonObject.getInt("code") == A8HttpEvents.RESULT_OK) {
								mUser.setUid(jsonObject.getString("uid"));
								mUser.setToken(jsonObject.getString("token"));
								onLoginSucceed(mUser);
							} else {
								if (!TextUtils.isEmpty(jsonObject
										.getString("desc")))
									Util.showToast(mContext,
											jsonObject.getString("desc"));
								else
									Util.showToast(
											mContext,
											Util.getString(mContext,
													"a8_login_tips_loginfail"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Util.showToast(mContext, Util.getString(mContext, "a8_login_tips_loginfail"));
						}
					}

					@Override
					public void onFailure() {
						Util.showToast(mContext, Util.getString(mContext,
								"a8_login_tips_loginfail"));
					}
				});
	}

	/**
	 * 快速登录
	 */
	private void tryPlay() {
		// Login_Count 0 means the guest warning has not been confirmed yet. Confirming stores 1,
		// so later taps skip the dialog and call the server directly.
		final SharedPreferences sf = mContext.getSharedPreferences(
				"A8TryPlay.share", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sf.edit();
		int loginCount = sf.getInt("Login_Count", 0);
		if (0 == loginCount) {
			fastLoginTip(editor);
		} else {
			tryPlayReq();
		}
	}

	/**
	 * 快速登录警告框
	 */
	private void fastLoginTip(final SharedPreferences.Editor editor) {
		// The dialog cannot be cancelled, so only the confirm button dismisses it, and that button
		// also starts the guest request.
		if (builder == null) {
			builder = new AlertDialog.Builder(mContext);
			builder.setCancelable(false);
			builder.setMessage(mContext
					.getString(Util.getStringId(mContext, "a8_fast_login_warn")));
			builder.setPositiveButton(mContext
					.getString(Util.getStringId(mContext,
							"a8_fast_login_comfirm")),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							editor.putInt("Login_Count", 1);
							editor.commit();
							tryPlayReq();
						}
					});
		}
		if (dialog == null) {
			dialog = builder.create();
		}
		// Guards against calling show on an already visible dialog after repeated taps.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * 连接服务器验证快速登录
	 */
	private void tryPlayReq() {
		// For guest accounts the server supplies the display name as "uName", and the user is
		// flagged as fast.
		callServer.tryPlay(new HttpReqListener() {

			@Override
			public void onSuccess(String jsonString) {
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					if (jsonObject.getInt("code") == A8HttpEvents.RESULT_OK) {
						mUser.setUid(jsonObject.getString("uid"));
						mUser.setToken(jsonObject.getString("token"));
						mUser.setUserName(jsonObject.getString("uName"));
						mUser.setThirdType(FAST_LOGIN_CODE);
						mUser.setFast(true);
						onLoginSucceed(mUser);
					} else {
						if (!TextUtils.isEmpty(jsonObject.getString("desc")))
							Util.showToast(mContext,
									jsonObject.getString("desc"));
						else
							Util.showToast(
									mContext,
									Util.getString(mContext,
											"a8_login_tips_loginfail"));

						// A rejected guest login leaves the manual form on screen, building it
						// first if it does not exist yet.
						if(null == mLoginLayout)
							initLoginLayout();
						else
							mCurrentLayout = mLoginLayout;
						
						LoginDialogActivity.this
								.setContentView(mCurrentLayout);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Util.showToast(mContext, Util.getString(mContext, "a8_login_tips_loginfail"));
				}
			}

			@Override
			public void onFailure() {
				Util.showToast(mContext,
						Util.getString(mContext, "a8_login_tips_loginfail"));
			}
		});
	}

	/**
	 * 返回键取消登录：停止自动登录，通知游戏
	 */
	@Override
	public void onBackPressed() {
		// Stops any pending request and the auto-login timer before the screen closes, then tells
		// the host app that login was cancelled.
		UserReqHttpTask.newInstance().doCancel();
		if (null != timer) {
			timer.cancel();
		}
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(
				new Intent("com.sollarix.account.cancel"));
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// the auto login's timer thread ends with the screen
		if (null != timer) {
			timer.cancel();
		}
		super.onDestroy();
	}

	// ////// FB 开始 /////////
	private void initFBSDK() {
		// Computes a SHA digest of each signing certificate and logs it in Base64, the key-hash
		// form Facebook login is configured with; any exception is only printed.
		try {
			PackageInfo info = mContext.getPackageManager().getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d(TAG,
						"packageName:" + mContext.getPackageName()
								+ "+/nKeyHash: "
								+ Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The SDK must be initialized before the CallbackManager is created and the callback is
		// registered with LoginManager.
		FacebookSdk.sdkInitialize(mContext);
		callbackManager = CallbackManager.Factory.create();
		// onCancel and onError are empty, so a cancelled or failed Facebook login shows nothing to
		// the user.
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					/**
					 * fb 登錄成功 返回 access token .
					 */
					@Override
					public void onSuccess(final LoginResult loginResult) {
						// Fetches the profile with the new token, then follows the same path as
						// the cached-token branch in onFBLoginClick.
						AccessToken accessToken = loginResult.getAccessToken();
						GraphRequest request = GraphRequest.newMeRequest(
								accessToken,
								new GraphRequest.GraphJSONObjectCallback() {
									@Override
									public void onCompleted(JSONObject object,
											GraphResponse response) {
										if (object != null) {
											mUser.setUserName(object
													.optString("name"));
											mUser.setThirdType(FB_LOGIN_CODE);
											mUser.setThirdUid(object
													.optString("id"));
											mUser.setThirdToken(loginResult
													.getAccessToken()
													.getToken());

											Log.i(TAG,
													"ThirdUid="
															+ mUser.getThirdUid()
															+ ",uname="
															+ mUser.getUserName());
											thirdLoginRequest(mUser);
										}
									}
								});

						Bundle parameters = new Bundle();
						parameters
								.putString(
										"fields",
										"id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
						request.setParameters(parameters);
						request.executeAsync();
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onError(FacebookException exception) {
					}
				});
	}
	// ////// FB 结束 /////////

	// ////// GP 开始 /////////
	private void initGPSDK() {
		// Configure sign-in to request the user's ID, email address, and
		// basic
		// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestIdToken(Util.getString(mContext, "GOOGLEPLAY_SERVER_ID"))
				.requestEmail().build();

		// Build a GoogleApiClient with access to the Google Sign-In API and
		// the
		// options specified by gso.
		mGoogleApiClient = new GoogleApiClient.Builder(mContext,
				mConnectionCallbacks, mOnConnectionFailedListener)
				.addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

		// Connecting here lets the client be used when the Google button is pressed.
		mGoogleApiClient.connect();
	}

	/**
	 * Both SDKs are routed through this method; Facebook filters its own request codes inside
	 * callbackManager.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// callbackManager exists only when the FB SDK was initialized
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}

		// The Google result is read only for the request code used in onGPLoginClick.
		if (requestCode == RC_GET_TOKEN) {
			GoogleSignInResult result = Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);
			handleSignInResult(result);
		}
	}

	private void handleSignInResult(GoogleSignInResult result) {
		Log.i(TAG, "handleSignInResult:" + result.isSuccess());
		
		if (result.isSuccess()) {
			GoogleSignInAccount acct = result.getSignInAccount();
			// The id token sent to the server is present because initGPSDK asked for it with
			// requestIdToken.
			mUser.setUserName(acct.getDisplayName());
			mUser.setThirdType(GP_LOGIN_CODE);
			mUser.setThirdUid(acct.getId());
			mUser.setThirdToken(acct.getIdToken());

			Log.i(TAG, "ThirdUid=" + mUser.getThirdUid() + ",uname="
					+ mUser.getUserName());
			thirdLoginRequest(mUser);
		} else {
			Util.showToast(mContext,
					Util.getString(mContext, "a8_login_tips_loginfail"));
		}
	}

	// ////// GP 结束 /////////

	/**
	 * 登录成功，保存用户信息，显示登录成功界面
	 */
	private void onLoginSucceed(UserTO user) {
		// Stores null under "a8_lastLoginUser" before saving the new user.
		Util.sharedPreferencesSave("a8_lastLoginUser", null, mContext);
		// Only email/password logins are written to the database that onCreate reads for auto
		// login, so Facebook, Google or guest logins never enable it.
		if (user.getThirdType() == A8_LOGIN_CODE) {
			// On the manual form the password is re-read from the field; an auto login keeps the
			// one copied from mLastUser.
			if(mCurrentLayout instanceof LoginLayout)
				user.setPassword(mLoginLayout.getPassword());
			user.setLastLoginTime(System.currentTimeMillis());
			DatabaseUtil.getInstance(mContext).saveUser(user);
		}

		// Runs for every login type, unlike the database save above.
		Util.saveUser(mContext, user);
		onLogined();
	}

	/**
	 * 登录成功后，显示登录成功界面
	 */
	private void onLogined() {
		// The name comes from the server or the sign-in provider, depending on which path filled
		// mUser.
		String userName = mUser.getUserName();
		if (TextUtils.isEmpty(userName))
			userName = mUser.getUserName();

		Toast toast = new Toast(mContext);
		View view = new LoginedView(mContext, userName
				+ Util.getString(mContext, "a8_login_tips_loginsuccess"));
		// The custom toast shows the name plus a success string, placed 24 dp below the top of the
		// screen.
		int margin = Util.dpToPx(mContext, 24);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP, 0, margin);
		toast.show();

		// The host app receives uid, uName and token through this local broadcast; finish then
		// closes the login screen.
		Intent intent = new Intent(UserConfig.ACTION);
		intent.putExtra("uid", mUser.getUid());
		intent.putExtra("uName", mUser.getUserName());
		intent.putExtra("token", mUser.getToken());
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		finish();
	}
}
