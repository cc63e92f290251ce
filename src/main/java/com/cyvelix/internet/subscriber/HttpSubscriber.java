/*
 * onStart must run before the result callbacks, because it creates the dialog they dismiss.
 * Without it no dialog exists, and the result is only passed on.
 */
package com.cyvelix.internet.subscriber;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyvelix.config.CYVELIXActivityUIManager;
import com.cyvelix.config.KF5ActivityUiConfig;
import com.cyvelix.internet.api.HttpResultCallBack;

/**
 * Shows a wait dialog from the request's start to its end when asked, and hands the result to its
 * HttpResultCallBack, on the thread that it comes on.
 */
public class HttpSubscriber extends Subscriber {
	private final Context context;
	private final boolean needWaitDialog;
	private final String dialogMsg;
	private final HttpResultCallBack callBack;
	private Dialog dialog;

	public HttpSubscriber(Context context, boolean needWaitDialog, String dialogMsg, HttpResultCallBack callBack) {
		this.context = context;
		this.needWaitDialog = needWaitDialog;
		this.dialogMsg = dialogMsg;
		this.callBack = callBack;
	}

	@Override
	public void onStart() {
		if (needWaitDialog) {
			KF5ActivityUiConfig config = CYVELIXActivityUIManager.getKf5ActivityUiConfig();
			if (config != null && config.getHttpRequestLoadingDialogCallBack() != null) {
				// The dialog supplied by the app must be shown here. Otherwise the SDK's
				// ProgressDialog is used, and its show call already displays it.
				dialog = config.getHttpRequestLoadingDialogCallBack().getLoadingDialog(context, dialogMsg);
				dialog.show();
			} else {
				dialog = ProgressDialog.show(context, null, dialogMsg);
			}
		}
	}

	private void dismiss() {
		if (dialog != null) {
			// Dismissal is posted to the main looper because the result can arrive on another
			// thread. The callback below then runs at once, possibly before the dialog has closed.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					// Checked when the posted task runs, since the dialog may already have been
					// closed by then.
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}
	}

	@Override
	public void onSuccess(String result) {
		dismiss();
		if (callBack != null) {
			callBack.onSuccess(result);
		}
	}

	@Override
	public void onFailure(String message) {
		dismiss();
		if (callBack != null) {
			callBack.onError(message);
		}
	}
}
