/*
 * Connects a NoHttp response listener to an HttpListener, adding an optional progress dialog and a
 * toast for each kind of failure. When isLoading is true, the constructor builds the dialog on the
 * main thread. onStart shows it and onFinish dismisses it, each posted to the main looper, and
 * cancelling the dialog cancels the request. Success is passed straight to the callback. On
 * failure it first shows a toast chosen by the exception type, logs the message, and then passes
 * every argument on to the callback.
 */
package com.sollarix.sdk.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.sollarix.sdk.util.Util;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.error.ClientError;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.NotFoundCacheError;
import com.yolanda.nohttp.error.ServerError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.error.UnKnownHostError;

/**
 * 响应监听
 */
public class HttpRespListener<T> implements OnResponseListener<T> {

    /**
     * May be null, in which case the outcome shows only through the dialog and the toasts.
     */
    private HttpListener<T> callback;// 请求结果监听

    /**
     * Cancelled when the user cancels the dialog.
     */
    private Request<?> mRequest;
    /**
     * Dialog.
     */
    private ProgressDialog dialog;

    /**
     * Provides the main looper for dialog work and the strings for the toasts.
     */
    private Context mContext;
    /**
     * isLoading.
     */
    private boolean isLoading;

    /**
     * HttpResponseListener.
     *
     * @param context      context用来实例化dialog.
     * @param request      请求对象.
     * @param httpCallback 回调对象.
     * @param canCancel    是否允许用户取消请求.
     * @param isLoading    是否显示dialog.
     */
    public HttpRespListener(final Context context, Request<?> request, HttpListener<T> httpCallback, final boolean canCancel,
                            boolean isLoading, final String msg) {
        mRequest = request;
        mContext = context;
        // The dialog is created later on the main thread, so it may still be null when onStart
        // runs, and onStart then shows nothing.
        if (context != null && isLoading) {
            new Handler(context.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    dialog = new ProgressDialog(context);
                    dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    dialog.setMessage(msg);
                    // canCancel decides whether back or a touch outside can dismiss the dialog.
                    // Such a cancel also cancels mRequest.
                    dialog.setCancelable(canCancel);
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mRequest.cancel(true);
                        }
                    });
                }
            });
        }

        this.callback = httpCallback;
        this.isLoading = isLoading;
    }

    /**
     * 开始请求, 这里显示一个dialog.
     */
    @Override
    public void onStart(int what) {
        // These checks run on the calling thread, before the posted show. A dialog that is not yet
        // created or is already showing is skipped.
        if (isLoading && dialog != null && !dialog.isShowing()) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {

                    dialog.show();
                }
            });
        }
    }

    /**
     * 结束请求, 这里关闭dialog.
     */
    @Override
    public void onFinish(int what) {
        // The dismiss is also posted to the main thread and checks the dialog again there, so it
        // does nothing if the dialog was never created or never shown.
        if (isLoading && mContext != null) {
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing())
                        dialog.dismiss();
                }
            });
        }
    }

    /**
     * 成功回调.
     */
    @Override
    public void onSucceed(int what, Response<T> response) {
        if (callback != null)
            callback.onSucceed(what, response);
    }

    /**
     * 失败回调.
     */
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The order of the instanceof checks decides which toast appears. An exception that
        // matches none of them gets the generic error8 text.
        if (exception instanceof ClientError) {// 客户端错误
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error1"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof ServerError) {// 服务器错误
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error2"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof NetworkError) {// 网络不可用
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error3"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof TimeoutError) {// 超时
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error4"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error5"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof URLError) {// URL是错的
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error6"), Toast.LENGTH_LONG).show();
        } else if (exception instanceof NotFoundCacheError) {
            // 这个异常只会在仅仅查找缓存时没有找到缓存时返回
            Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error7"), Toast.LENGTH_LONG).show();
        } else {
        	Toast.makeText(mContext, Util.getString(mContext,"a8_nohttp_error8"), Toast.LENGTH_LONG).show();
        }
        Log.d("A8", "NoHttp Error："+exception.getMessage());

        // The callback runs after the toast, so whatever the caller does comes on top of the
        // message already shown here.
        if (callback != null)
            callback.onFailed(what, url, tag, exception, responseCode, networkMillis);
    }
}
