/*
 * Public entry point of the SDK, kept as a singleton bound to the activity that first asks for it.
 * Init checks the network, sets up Google sign-in when an app id is configured, and hands billing
 * setup to A8PayCenter. Login opens a dialog only after billing init has succeeded. Logout signs
 * out of the third-party provider and then the server, and pay checks the signed-in user before
 * starting a purchase. Login and cancel results arrive through a local broadcast receiver
 * registered in the constructor and go to the static callback; onDestroy must be called to
 * unregister it and release the pay center.
 */
package com.sollarix.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.facebook.login.LoginManager;
import com.sollarix.sdk.activity.LoginDialogActivity;
import com.sollarix.sdk.activity.RegisterActivity;
import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.model.PaymentInfo;
import com.sollarix.sdk.model.UserTO;
import com.sollarix.sdk.util.Util;
import com.sollarix.sdk.widget.LoginLayout;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public class A8SDK {
	
	private static final String TAG = "A8_sdk";
    private static A8SDK mInstance;
    private static SDKCallback mCallback;
    private Activity mAct;
    private AccountBroadcastReceiver receiver;
    private GoogleApiClient mGoogleApiClient;
    
    
    /**
     * 创建单例
     * SDK只需初始化一次，不能被某个Activity释放
     */
    public static A8SDK getInstance(Activity activity){
        // Later calls return the same instance and ignore the activity passed in, until onDestroy
        // clears it.
        if(mInstance == null){
            mInstance = new A8SDK(activity);
        }
        return mInstance;
    }
    
    private A8SDK(Activity activity){
    	mAct = activity;
    	
    	//注册登录成功广播接收者
    	IntentFilter intentFilter = new IntentFilter(UserConfig.ACTION);
    	// The same receiver also listens for the cancel action, which onReceive checks first.
    	intentFilter.addAction("com.sollarix.account.cancel");
		receiver = new AccountBroadcastReceiver();
		LocalBroadcastManager.getInstance(mAct).registerReceiver(receiver, intentFilter);
    }
    
    /**
     * init the SDK
     */
    public void A8Init(SDKCallback callback){
    	mCallback = callback;
        // Without a network connection, init stops here and the caller gets no init result.
        if (!Util.hasConnectedNetwork(mAct)) {
            Util.showToast(mAct, Util.getString(mAct, "a8_net_error"));
            return;
        }
        // Google sign-in is set up only when LoginLayout has a non-empty Google app id.
        if(!"".equals(LoginLayout.GP_APP_ID)){
            initGPLogin();
        }
        
        A8PayCenter.newInstance().init(mAct,callback);
    }
    
    private void initGPLogin(){
    	GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(Util.getString(mAct, "GOOGLEPLAY_SERVER_ID"))
                .requestEmail()
                .build();
    	mGoogleApiClient = new GoogleApiClient.Builder(mAct)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
					@Override
					public void onConnectionSuspended(int cause) {
						Log.e(TAG, "onConnectionSuspended");
					}
					@Override
					public void onConnected(Bundle bundle) {
						Log.e(TAG, "onConnected");
					}
				})
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
					@Override
					public void onConnectionFailed(ConnectionResult result) {
						Log.e(TAG, "onConnectionFailed");
					}
				})
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    	mGoogleApiClient.connect();	
    }
    
    /**
     * display the login dialog
     */
    public void A8Login(){
        // Does nothing until billing init has succeeded, since INISDK is set only then.
        if(PayConfig.INISDK){
        	Intent intent = new Intent(mAct,LoginDialogActivity.class);
        	mAct.startActivity(intent);
        }
    }
    
    /**
     * sign out now user
     */
    public void A8Logout (){
        UserTO to = Util.getUserTO(mAct);
        if(to != null && !to.getUid().isEmpty()){
        	switch (to.getThirdType()) {
			case LoginDialogActivity.FB_LOGIN_CODE: // Facebook login
				 LoginManager.getInstance().logOut();
				break;
			case LoginDialogActivity.GP_LOGIN_CODE: // Google login
				// Google sign-out is skipped when init did not build the client.
				if(null != mGoogleApiClient){
					Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>(){        			
						@Override
						public void onResult(Status status) {
						}
			        });
				}
				break;
			default:
				break;
			}
            // The server logout runs for every provider. Success and failure both clear the stored
            // user and report logout; only success shows a toast.
            new A8HttpEvents(mAct).logout(to.getUid(),to.getToken(),new HttpReqListener() {
                @Override
                public void onSuccess(String jsonString) {
                    Util.showToast(mAct, Util.getString(mAct, "a8_logout_succ"));
                    Util.cleanUserTO(mAct);
                    mCallback.onLogoutSuccess();
                }

				@Override
				public void onFailure() {
					// the third-party session is signed out already: sign out here too
					Util.cleanUserTO(mAct);
					mCallback.onLogoutSuccess();
				}
            });
            
        }else{
            Util.showToast(mAct, Util.getString(mAct, "a8_not_signed"));
        }
    }
    
    /**
     * google pay
     */
    public void A8Pay(PaymentInfo info){
        UserTO to = Util.getUserTO(mAct);
        // An empty string ends with the uid only when the uid is itself empty, so this rejects a
        // missing user or an empty uid.
        if(to == null || "".endsWith(to.getUid())){
            Util.showToast(mAct, Util.getString(mAct, "a8_not_signed"));
            return;
        }
        // own account without a bound e-mail must bind one before paying
        if(to.getThirdType() == 0 && !Util.isEmail(to.getUserName())){
        	Util.showToastLong(mAct, Util.getString(mAct, "a8_bind_email_tips"));
        	// In this branch the payment is not started, so A8Pay must be called again after
        	// binding.
        	Intent intent = new Intent(mAct,RegisterActivity.class);
        	intent.putExtra("code", 1);
        	mAct.startActivity(intent);
        }else{
        	A8PayCenter.newInstance().startPay(info);
        }
    }
    
    
    public void onActivityResult(int requestCode, int resultCode, Intent data){
    	A8PayCenter.newInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    /**
     * MUST
     */
    public void onDestroy(){
        // Clearing the singleton means the next getInstance builds a new instance and registers a
        // fresh receiver.
        mInstance = null;
        A8PayCenter.newInstance().onDestroy();
        LocalBroadcastManager.getInstance(mAct).unregisterReceiver(receiver);
        if(mGoogleApiClient != null){
        	mGoogleApiClient.disconnect();
        }
		
    }
    
    /**
     * account login success broadcast receiver.
     */
    private class AccountBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		    // Cancel is checked first; every other action is treated as a login success.
		    if ("com.sollarix.account.cancel".equals(intent.getAction())) {
		        mCallback.onCancel();
		        return;
		    }
		    String uId = intent.getStringExtra("uid");
		    String uName = intent.getStringExtra("uName");
		    String token = intent.getStringExtra("token");
			mCallback.onLoginSuccess(uId, uName, token);
		}
	}
}
