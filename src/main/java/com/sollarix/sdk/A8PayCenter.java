/*
 * Drives Google Play in-app billing for the SDK. Init fetches a public key from the server and
 * sets up IabHelper. After that, startPay fetches a pay list, saves an order to get a trade
 * number, and launches the purchase flow with that number as the developer payload. A finished
 * purchase is stored in a local database and then consumed, while a background thread keeps
 * posting stored purchases to the server for verification and deleting those marked as posted. All
 * of this shares one lazily created instance holding the activity, callback, helper and current
 * order; init must succeed before startPay, and onDestroy stops the thread and disposes the
 * helper.
 */
package com.sollarix.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sollarix.sdk.http.A8HttpEvents;
import com.sollarix.sdk.http.CallServer;
import com.sollarix.sdk.http.HttpListener;
import com.sollarix.sdk.http.HttpReqListener;
import com.sollarix.sdk.model.PaymentInfo;
import com.sollarix.sdk.util.Util;
import com.solbebex.pay.DatabaseHelper;
import com.solbebex.pay.GPLocalPurchase;
import com.solbebex.pay.IabBroadcastReceiver;
import com.solbebex.pay.IabHelper;
import com.solbebex.pay.IabResult;
import com.solbebex.pay.Inventory;
import com.solbebex.pay.Purchase;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class A8PayCenter implements  IabBroadcastReceiver.IabBroadcastListener{
	
	// The helper object
	private IabHelper mHelper;
	private Activity mAct;
	private SDKCallback mCallBack;
    private A8HttpEvents callServer;
    private static A8PayCenter payCenter = null;
    private String pubKey = "";
    private String payItem = "";
    /**
     * Snapshot of stored purchases; the post thread replaces it on every database read.
     */
    private List<GPLocalPurchase> list = new CopyOnWriteArrayList<GPLocalPurchase>();
    
    /**
     * Returns the one shared instance, creating it on the first call, so every SDK entry point
     * uses the same helper and order state.
     */
    public static A8PayCenter newInstance(){
    	if(payCenter == null){
    		payCenter = new A8PayCenter();
    	}
    	return payCenter;
    }
    
    
	/**
	 * Stores the activity and callback. Unless a previous setup succeeded, it also fills the
	 * static PayConfig values and requests the pay config; success continues in initGPPay and
	 * every failure reports onInitResult with code 1. When INISDK is already true, nothing else
	 * happens and onInitResult is not called.
	 */
	public void init(Activity mActivity,SDKCallback callback){
		mAct = mActivity;
		mCallBack = callback;
		callServer = new A8HttpEvents(mAct);
		if(!PayConfig.INISDK){
			PayConfig.AKEY = Util.getApplicationData(mAct, "A_KEY");
			PayConfig.ACHANNEL = Util.getApplicationData(mAct, "subChannelId");
			PayConfig.DEVICEID = Util.getDeviceId(mAct);
			// The session id is regenerated on each full init, so it changes whenever the SDK is
			// set up again after onDestroy.
			PayConfig.SESSIONID = Util.MD5(Util.createUUID(16));
			PayConfig.DEVICEMODEL = Util.getModel();
			PayConfig.SYSRELEASE = Util.getRelease();
			callServer.getPayConfig(new HttpReqListener() {
				
				@Override
				public void onSuccess(String jsonString) {
					JSONObject obj;
					try {
						obj = new JSONObject(jsonString);
						// getString throws if pubKey is absent, which lands in the catch below and
						// reports an init failure.
						pubKey = obj.getString("pubKey");
						initGPPay(pubKey);
					} catch (JSONException e) {
						mCallBack.onInitResult(1, "");
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure() {
					mCallBack.onInitResult(1, "");
				}
			});
		}
	}
	
	/**
	 * Each call replaces the current order; the pay list, save and purchase steps that follow all
	 * read this shared field.
	 */
	public void startPay(PaymentInfo payInfo){
		this.payInfo = payInfo;
		initPayItem();
	}
	

	private PaymentInfo payInfo;
	/**
	 * First server step: the pay list response is kept in payItem, and the order is set to Google
	 * Play before it is saved.
	 */
	private void initPayItem(){
		callServer.getPayList(payInfo, new HttpReqListener() {
			@Override
			public void onSuccess(String jsonString) {
				payItem = jsonString;
				// Google Play payment
				payInfo.payType = 1;
				savePayInfo();
			}
			
			@Override
			public void onFailure() {
				mCallBack.onPayResult(2, "Get a list of payment fail!");
			}
		});
	}
	
	
	/**
	 * Saves the order on the server. Code 100 returns the trade number, which becomes sdkOrderId
	 * and later the purchase payload; any other code reports the server's desc with result 2.
	 */
	protected void savePayInfo() {
		callServer.savePayInfo(payInfo, new HttpReqListener() {
			@Override
			public void onSuccess(String jsonString) {
				try {
					JSONObject resp = new JSONObject(jsonString);
					int code = resp.getInt("code");
					if(code == 100){
						String orderNo = resp.getString("tradeNo");
						payInfo.sdkOrderId = orderNo;
						startPayByGP();
					}else{
						mCallBack.onPayResult(2, resp.getString("desc"));
					}
				} catch (Exception e) {
					// Reached on bad JSON or a missing code, tradeNo or desc key.
					e.printStackTrace();
					mCallBack.onPayResult(2, "Save the order information fail!");
				}
			}
			
			@Override
			public void onFailure() {
				mCallBack.onPayResult(2, "Save the order information fail!");
			}
		});
	}


	private static final String TAG = "A8_pay";
	/**
	 * Request code for the purchase activity, matched when onActivityResult is forwarded to the
	 * helper.
	 */
	private static final int RC_REQUEST = 10001;	
	
	private void startPayByGP(){
		// The purchase flow is started on the main looper, whatever thread this is called from.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// If the helper was disposed or never set up, this returns without any callback.
				if(null == mHelper) return;
				mHelper.launchPurchaseFlow(mAct, payInfo.goodsId, RC_REQUEST,mPurchaseFinishedListener, payInfo.sdkOrderId);
			}
		});
	}

	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
	    // Checks run in order: helper, then result, then payload. Only a purchase whose payload
	    // equals the current sdkOrderId is stored, and it is stored before success is reported and
	    // before it is consumed.
	    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
	        Log.i(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
	        if(null == mHelper){
	        	mCallBack.onPayResult(2, "IabHelper is null");
	            return;
	        } else if (result.isFailure()) {
	        	mCallBack.onPayResult(2, "Get purchase from google server fail!");
	            return;
	        }
	        else if (!verifyDeveloperPayload(purchase)) {
	        	Log.i(TAG, "Purchase verify payload fail");
	        	mCallBack.onPayResult(2, "Purchase verify payload fail");
	            return;
	        }
            try {
                String purchaseData = purchase.getOriginalJson();
                Log.i(TAG, "purchaseData" + purchaseData);
                String dataSignature = purchase.getSignature();
                // Saved with zero tries and post flag 0, so the background thread sends it for
                // verification on its next pass.
                GPLocalPurchase localPurchase = new GPLocalPurchase();
                localPurchase.setSdkOrderId(payInfo.sdkOrderId);
                localPurchase.setDataSignature(dataSignature);
                localPurchase.setPurchaseData(purchaseData);
                localPurchase.setLastTime(System.currentTimeMillis());
                localPurchase.setTimes(0);
				localPurchase.setPostFlag(0);
				if (!DatabaseHelper.getInstanse(mAct).insertPurchase(localPurchase))
					throw new IllegalStateException("insertPurchase fail");
            } catch (Exception e) {
                e.printStackTrace();
                // not stored, so never verified: leave it unconsumed and say so
                mCallBack.onPayResult(2, "Save the purchase fail!");
                return;
            }
            // Success is reported once the purchase is stored locally, before server verification,
            // with the order's string form as the message.
            mCallBack.onPayResult(0, payInfo.toString());
	        Log.i(TAG, "Purchase  consumeAsync.");
	        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
	    }
	};
	
	/**
	 * Compares against the order now in payInfo, so a purchase made for an earlier order fails
	 * this check.
	 */
	private boolean verifyDeveloperPayload(Purchase purchase) {
        String payload = purchase.getDeveloperPayload();
        return payload.equals(payInfo.sdkOrderId);
    }

	private void initGPPay(String base64EncodedPublicKey){
        Log.i(TAG, " base64EncodedPublicKey is "+base64EncodedPublicKey);
        // Create the helper, passing it our context and the public key to verify signatures with
        mHelper = new IabHelper(mAct, base64EncodedPublicKey);
        // enable debug logging (for a production application, you should set this to false).
        mHelper.enableDebugLogging(true);

        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.i(TAG, "IabHelper Setup finished.");
                if (!result.isSuccess()) {
                	mCallBack.onInitResult(1, "**** TrivialDrive Error: " + result);
                    Log.i(TAG, "**** TrivialDrive Error: " + result);
                    return;
                }else if(null == mHelper){
                	mCallBack.onInitResult(1, "IabHelper is null");
                    return;
                }
                // The post thread is started and INISDK is set only after a successful setup, so a
                // failed setup leaves init able to run again.
                stopThread = false;
                postThread = new Thread(postTask);
                postThread.start();
                PayConfig.INISDK = true;
                mCallBack.onInitResult(0, "");
                // Owned items are queried right after init success is reported, so any leftover
                // purchases get consumed.
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
           
        });
			
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.i(TAG, "Query inventory finished.");
            if(null == mHelper){
            	mCallBack.onPayResult(2, "IabHelper is null");
                return;
            }
            if (result.isFailure()) {
                Log.e(TAG,"Failed to query inventory: " + result);
            	mCallBack.onPayResult(2, "Failed to query inventory: " + result);
                return;
            }

            Log.i(TAG, "Query inventory was successful.");
            if(inventory != null){
            	// consume every purchase that is still owned
                if(inventory.getAllPurchases().size() > 0){
                	Util.showToast(mAct, "Wait a minute ......");
                	for(Purchase purchase : inventory.getAllPurchases()){
                		Log.i(TAG, "Query inventory , have own purchase");
                		Log.i(TAG, "Query inventory purchase is "+purchase);
                		Log.i(TAG, "Purchase  consumeAsync.");
                        mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                	}
                }
            }
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Only logs the outcome; a failed consumption reports nothing to the callback.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.i(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if(null == mHelper){
            	mCallBack.onPayResult(2, "IabHelper is null");
                return;
            }

            if (result.isSuccess()) {
                Log.i(TAG, "Consumption successful. Provisioning.");
            }
            Log.i(TAG, "End consumption flow.");
        }
    };
	

    /**
     * Volatile so the post loop sees the stop request that onDestroy sets from another thread.
     */
    private volatile boolean stopThread = false;
    private Thread postThread;
    // Posts stored purchases to the server for verification and removes the verified ones
    private Runnable postTask = new Runnable() {
        // Loops until stopThread is set. It reloads all stored purchases and sleeps 10 s when
        // there are none; otherwise it posts each unposted purchase whose wait has passed and
        // deletes each one already marked as posted.
        @Override
        public void run() {
            try {
                Thread.currentThread().setUncaughtExceptionHandler(new ErrHandler());
                while (!stopThread) {
                    Log.i(TAG, "postRunnable  running...");
                    list = DatabaseHelper.getInstanse(mAct).getAllPurchase();
                    if (list == null || list.size() == 0) {
                        Thread.sleep(10000L);
                        Log.i(TAG, "sleep 10s");
                        continue;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        GPLocalPurchase gplp = (GPLocalPurchase) list.get(i);
                        Log.i(TAG, "GPLocalPurchase--" + gplp.getSdkOrderId());
                        if (gplp.getPostFlag() == 0) {
                            Log.i(TAG, "getPostFlag() ==0");
                            long nowDate = System.currentTimeMillis();
                            long lastDate = gplp.getLastTime();
                            int times = gplp.getTimes();
                            Log.i(TAG, "now - last" + (nowDate - lastDate) + "times=" + times);
                            // retry interval grows with the number of failed posts
                            if (nowDate - lastDate >= times * 10000) {
                                Log.i(TAG, "postRunnable post");
                                postVerifyPurchase(gplp);
                            }
                            // Sleeps 10 s after every unposted purchase, whether or not it was
                            // posted, which spaces out the requests.
                            Thread.sleep(10000L);
                            Log.i(TAG, "sleep 10s");
                        } else if (gplp.getPostFlag() == 1) {
                            Log.i(TAG, "getPostFlag() == 1");
                            int affect = DatabaseHelper.getInstanse(mAct).deleteOrder(gplp);
                            Log.i(TAG, "deleteOrder--" + gplp.getSdkOrderId() + "  is " + affect);
                        }
                    }
                }
            } catch (Exception e) {
                // The InterruptedException from onDestroy's interrupt during a sleep also lands
                // here, which ends the loop.
                e.printStackTrace();
            }
        }
    };


	/**
	 * Sends the trade number, purchase JSON and signature. A 200 response with ret 0 marks the row
	 * as posted, so the next loop deletes it; a non-zero ret or a failed request raises times and
	 * resets lastTime, which lengthens the next wait.
	 */
	private void postVerifyPurchase(final GPLocalPurchase localPurchase){
        try {
            JSONObject post = new JSONObject();
            post.put("tradeNo",localPurchase.getSdkOrderId());
            post.put("purchaseData",localPurchase.getPurchaseData());
            post.put("dataSignature",localPurchase.getDataSignature());
            Log.i(TAG, "GPVerifyPurchaseTask  params "+post.toString());
            Request<String> request = CallServer.doPostRequest(PayConfig.GP_VERIFY_PURCHASE_URL, mAct,post.toString());
            CallServer.getRequestInstance().add(mAct, PayConfig.GP_ORDER_SELECT_WHAT, request, new HttpListener<String>() {
                @Override
                public void onSucceed(int what, Response<String> response) {
                    Log.i("A8", "A8 PayResp Resp:statueCode=" + response.getHeaders().getResponseCode() + ",Entity=" + response.get());

                    // A non-200 response leaves the row unchanged, so it is retried on its old
                    // schedule.
                    if(response != null && response.getHeaders() != null && response.getHeaders().getResponseCode() == HttpURLConnection.HTTP_OK){
                        try {
                            JSONObject json = new JSONObject(response.get());
                            int res = json.optInt("ret");
                            if(res == 0) {
                                Log.i(TAG, "post success res is" + res);
                                localPurchase.setPostFlag(1);
                            }else {
                                Log.i(TAG,"post fail");
                                localPurchase.setLastTime(System.currentTimeMillis());
                                localPurchase.setTimes(localPurchase.getTimes()+1);
                                localPurchase.setPostFlag(0);
                            }
                            int affect = DatabaseHelper.getInstanse(mAct).updatePurchase(localPurchase);
                            Log.i(TAG, "update---" + localPurchase.getSdkOrderId() + " is " + affect);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
                    // The post flag is left at 0; only the back-off is lengthened.
                    localPurchase.setLastTime(System.currentTimeMillis());
                    localPurchase.setTimes(localPurchase.getTimes()+1);
                    DatabaseHelper.getInstanse(mAct).updatePurchase(localPurchase);
                }
            }, false, false,"");
        } catch (JSONException e) {
            e.printStackTrace();
        }
	}

	
	 /**
	  * Installed on the post thread. Because run catches every Exception, only Errors reach this
	  * handler; it prints the details and starts a new thread with the same task. That new thread
	  * is not stored in postThread, so onDestroy stops it through stopThread rather than by
	  * interrupt.
	  */
	 class ErrHandler implements Thread.UncaughtExceptionHandler {

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            System.out.printf("An exception has been captured" + "n");
            System.out.printf("Thread: %sn", t.getId());
            System.out.printf("Exception: %s: %sn", e.getClass().getName(), e.getMessage());
            System.out.printf("Stack Trace: n");
            e.printStackTrace(System.out);
            System.out.printf("Thread status: %sn", t.getState());
            //重新建立线程 不断发送未传递的buy结果给服务器
            new Thread(postTask).start();
        }
    }

	//passing the activity result back to helper for processing
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// Forwards every result, whatever its request code, for the helper to match.
		if (null != mHelper){
			// Pass on the activity result to the helper for handling
	       mHelper.handleActivityResult(requestCode, resultCode, data);
		}		
	}
	
	/**
	 * Stops the post thread, disposes the helper and clears INISDK, so the next init repeats the
	 * server config fetch and the billing setup.
	 */
	public void onDestroy() {//  卸载
		stopThread = true;
		if(null != postThread){
			postThread.interrupt();
		}
		if(null != mHelper){
			mHelper.dispose();
		}
		mHelper = null;
		PayConfig.INISDK = false;
		
	}
	/**
	 * Broadcast notifications are ignored.
	 */
	@Override
	public void receivedBroadcast() {
		
	}

	
}
