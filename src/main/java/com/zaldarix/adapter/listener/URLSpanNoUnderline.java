/*
 * A URLSpan that draws without an underline and opens its URL according to its scheme. Links
 * starting with "tel:" or "mailto:" first show a ChatDialog asking the user to confirm. Confirming
 * starts a call, falling back to the dialer, or opens an email compose screen. Any other URL is
 * opened with ACTION_VIEW only when Utils.isIntentAvailable reports true; otherwise a toast is
 * shown. A null or empty URL does nothing.
 */
package com.zaldarix.adapter.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Toast;

import com.cyvelix.utils.Utils;
import com.cyvelix.view.ChatDialog;

/**
 * Desc:自定义URLSpan 去除链接的下划线
 */
public class URLSpanNoUnderline extends URLSpan {
    private Context context;
    /**
     * The prefixes are compared case-sensitively with startsWith, so "TEL:..." or "Mailto:..." go
     * to the generic ACTION_VIEW branch.
     */
    private final static String TEL = "tel:";
    private final static String MAIL_TO = "mailto:";

    public URLSpanNoUnderline(Context context, String url) {
        super(url);
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        // Declared final because the anonymous dialog listeners below read it when a button is
        // pressed.
        final String url = getURL();
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith(TEL)) {
                    new ChatDialog(context)
                            .setTitle("温馨提示").setMessage("是否拨打电话?")
                            .setLeftButton("取消", null)
                            .setRightButton("确认", new ChatDialog.onClickListener() {
                                // This callback runs after onClick has returned, so the
                                // surrounding try/catch does not wrap the activity launches inside
                                // it.
                                @Override
                                public void onClick(ChatDialog dialog) {
                                    dialog.dismiss();
                                    // ACTION_CALL dials without the dialer screen and needs the
                                    // CALL_PHONE permission; without it the dialer takes the number.
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                                    try {
                                        context.startActivity(intent);
                                    } catch (SecurityException e) {
                                        // Reached when the CALL_PHONE permission is missing; the
                                        // number is handed to the dialer so the user can still
                                        // call.
                                        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
                                    }
                                }
                            }).show();

                } else if (url.startsWith(MAIL_TO)) {
                    new ChatDialog(context)
                            .setTitle("温馨提示").setMessage("是否发送邮件?")
                            .setLeftButton("取消", null)
                            .setRightButton("确认", new ChatDialog.onClickListener() {
                                @Override
                                public void onClick(ChatDialog dialog) {
                                    dialog.dismiss();
                                    // ACTION_SENDTO with the mailto: URI as data asks for an app
                                    // that sends to that address.
                                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                                    intent.setData(Uri.parse(url));
                                    context.startActivity(intent);
                                }
                            }).show();
                } else {
                    // All remaining schemes, such as http or https, go here, with the whole URL as
                    // the data URI.
                    Intent intent = new Intent();
                    Uri uri = Uri.parse(url);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    if (Utils.isIntentAvailable(context, intent)) {
                        context.startActivity(intent);
                    } else {
                        Toast.makeText(context, "未找到可用程序", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Runs after super.updateDrawState, which sets the link color and turns the underline on.
        // Reversing the order would bring the underline back.
        ds.setUnderlineText(false);
    }
}
