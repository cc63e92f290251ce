/*
 * Stores the activity in a static field on create, starts LongRunningService, and initialises the
 * CYVELIX side and then A8SDK, whose callback only logs each result. Activity results and destroy
 * are forwarded to A8SDK.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cyvelix.init.CYVELIXInitializer;
import com.sollarix.sdk.A8SDK;
import com.sollarix.sdk.SDKCallback;

// The game's main activity: the engine's part is not here; it keeps itself for getContext and starts the notification service.
public class AppActivity extends Activity {
    private static final String TAG = "AppActivity";
    private static AppActivity self;

    /**
     * Returns null until the first onCreate. After that it is the most recently created instance,
     * which stays held even after it is destroyed.
     */
    public static Context getContext() {
        return self;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the service starts and the SDKs initialise, so getContext already returns
        // this activity during their setup calls.
        self = this;
        startService(new Intent(this, LongRunningService.class));
        CYVELIXInitializer.initialize(this);
        A8SDK.getInstance(this).A8Init(new SDKCallback() {
            public void onInitResult(int resultCode, String resultDesc) { Log.i(TAG, "onInitResult " + resultCode + " " + resultDesc); }
            public void onLoginSuccess(String uId, String uName, String token) { Log.i(TAG, "onLoginSuccess " + uId + " " + uName + " " + token); }
            public void onLogoutSuccess() { Log.i(TAG, "onLogoutSuccess"); }
            public void onCancel() { Log.i(TAG, "onCancel"); }
            public void onPayResult(int resultCode, String resultDesc) { Log.i(TAG, "onPayResult " + resultCode + " " + resultDesc); }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        A8SDK.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The SDK is told before super.onDestroy tears the activity down.
        A8SDK.getInstance(this).onDestroy();
        super.onDestroy();
    }
}
