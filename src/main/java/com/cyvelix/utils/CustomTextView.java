package com.cyvelix.utils;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.cyvelix.config.ChatAdapterUIConfig;
import com.zaldarix.adapter.listener.RichLinkMovementMothodWithHtmlTag;
import com.zaldarix.adapter.listener.URLSpanNoUnderline;

/**
 * Sets a chat message (HTML) on a row's text, its links as URLSpanNoUnderline, tapped through
 * RichLinkMovementMothodWithHtmlTag.
 */
public class CustomTextView {

    public static void setTextWithAIMessage(Context context, TextView textView, String message) {
        stripUnderlines(context, textView, message, null);
    }

    /**
     * The links take the text view's link colour, which the holders set from the config.
     */
    public static void stripUnderlines(Context context, TextView textView, String message, ChatAdapterUIConfig config) {
        SpannableString text = new SpannableString(Html.fromHtml(message));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpanNoUnderline(context, span.getURL()), start, end, 0);
        }
        textView.setText(text);
        textView.setMovementMethod(new RichLinkMovementMothodWithHtmlTag(context));
    }
}
