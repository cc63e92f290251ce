/*
 * Opens a file message's upload in a viewer app. A copy kept in FilePath.IMAGES_PATH is reused
 * when present; it is named by the MD5 of the url plus the type as the extension. Otherwise the
 * file is first downloaded to that name through HttpRequestManager. The download's result comes
 * back through FileDownLoadCallBack and is moved to the main thread before any toast or activity
 * start; open then builds the view intent from the file and the MIME type of its extension.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.cyvelix.internet.HttpRequestManager;
import com.cyvelix.utils.MD5Utils;
import com.cyvelix.utils.Utils;
import com.zaldarix.api.FileDownLoadCallBack;
import com.zaldarix.model.FilePath;
import com.zaldarix.model.IMMessage;
import com.zaldarix.model.Upload;

import java.io.File;

/**
 * A tap on a file message opens the file, downloading it first into the chat's folder, under the
 * name that an upload keeps its copy by, when it is not there yet.
 */
public class MessageFileClickListener implements View.OnClickListener {
    private final Context context;
    private final IMMessage message;

    public MessageFileClickListener(Context context, IMMessage message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        Upload upload = message.getUpload();
        String fileName = MD5Utils.GetMD5Code(upload.getUrl()) + "." + upload.getType();
        // A copy from an earlier tap is reused, so each url and type pair is fetched only once.
        if (new File(FilePath.IMAGES_PATH, fileName).exists()) {
            open(fileName);
            return;
        }
        HttpRequestManager.getInstance(context).downloadFile(upload.getUrl(), FilePath.IMAGES_PATH, fileName,
                new FileDownLoadCallBack() {
                    @Override
                    public void onResult(final String fileName) {
                        // The callback's thread is not fixed here, so the toast and startActivity
                        // are posted to the main looper.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                // A null name means the download failed: a toast is shown and
                                // nothing is opened.
                                if (fileName == null) {
                                    Toast.makeText(context, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                                } else {
                                    open(fileName);
                                }
                            }
                        });
                    }
                });
    }

    private void open(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(FilePath.IMAGES_PATH, fileName)),
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(message.getUpload().getType()));
        // With no app for the file's MIME type, a toast is shown instead of starting an activity
        // that nothing would handle.
        if (Utils.isIntentAvailable(context, intent)) {
            context.startActivity(intent);
        } else {
            Toast.makeText(context, "未找到可用程序", Toast.LENGTH_SHORT).show();
        }
    }
}
