/*
 * Handles touches on the spannable text of a TextView so that links react to taps and long
 * presses. On a press over a ClickableSpan it records the time and highlights that span with a
 * background color. On release it removes every BackgroundColorSpan in the buffer. A hold longer
 * than 500 ms is then passed to Touch; a shorter tap fires the span's onClick, unless the span's
 * whole text is a phone number, email address or web URL. The start and end fields carry the press
 * time between separate calls, so an ACTION_DOWN must come before its ACTION_UP. Touches outside
 * any span, other actions and any exception fall back to LinkMovementMethod.
 */
package com.zaldarix.adapter.listener;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.regex.Matcher;

/**
 * Desc:自定义的LinkMovementMethod，短按链接时触发onClick，按住超过500毫秒时交给Touch处理
 */
public class RichLinkMovementMothodWithHtmlTag extends LinkMovementMethod {
    private Context context;
    /**
     * Time in milliseconds of the last ACTION_DOWN over a link. While it is still 0, the first
     * ACTION_UP sees a huge gap and is treated as a long press.
     */
    private long start = 0;
    private long end = 0;

    public RichLinkMovementMothodWithHtmlTag(Context context) {
        this.context = context;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(TextView widget,
                                Spannable buffer, MotionEvent event) {
        try {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN ||
                    action == MotionEvent.ACTION_CANCEL) {
                // Turns view coordinates into layout coordinates by removing the padding and
                // adding the scroll offset. Skipping this would pick the wrong character on padded
                // or scrolled text.
                int x = (int) event.getX();
                int y = (int) event.getY();
                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();
                x += widget.getScrollX();
                y += widget.getScrollY();
                Layout layout = widget.getLayout();
                // Finds the line first, then the character offset along that line; getSpans(off,
                // off) returns the spans that cover that single offset.
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        end = System.currentTimeMillis();
                        // For example, a press at 1000 and a release at 1400 gives 400, which is
                        // at most 500, so it counts as a short tap. A release at 1600 gives 600
                        // and goes to Touch instead.
                        if (end - start > 500) {
                            BackgroundColorSpan[] backs = buffer.getSpans(0,
                                    buffer.length(), BackgroundColorSpan.class);
                            for (BackgroundColorSpan b : backs) {
                                buffer.removeSpan(b);
                            }
                            // The highlight has already been removed, so a long press leaves no
                            // colored background behind. Touch handles the release instead of the
                            // link.
                            return Touch.onTouchEvent(widget, buffer, event);
                        } else {
                            BackgroundColorSpan[] backs = buffer.getSpans(0,
                                    buffer.length(), BackgroundColorSpan.class);
                            for (BackgroundColorSpan b : backs) {
                                buffer.removeSpan(b);
                            }
                            // Only the first covering span is used when several overlap at the
                            // touched offset.
                            String linkText = buffer.subSequence(buffer.getSpanStart(link[0]),
                                    buffer.getSpanEnd(link[0])).toString();
                            Matcher phoneMatcher = Patterns.PHONE.matcher(linkText);

                            Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(linkText);

                            Matcher webUrlMatcher = Patterns.WEB_URL.matcher(linkText);

                            // matches() needs the whole span text to fit a pattern. When it does,
                            // the tap is consumed and onClick is not called here.
                            if (phoneMatcher.matches() || emailMatcher.matches() || webUrlMatcher.matches()) {
                                return true;
                            } else {
                                link[0].onClick(widget);
                                return true;
                            }
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) { // 按下时记录时间
                        start = System.currentTimeMillis();
                        // 添加高亮
                        buffer.setSpan(new BackgroundColorSpan(Color.parseColor("#038cc2")), buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    } else if (action == MotionEvent.ACTION_CANCEL) { // 取消时移除高亮

                        BackgroundColorSpan[] backs = buffer.getSpans(0,
                                buffer.length(), BackgroundColorSpan.class);
                        for (BackgroundColorSpan b : backs) {
                            buffer.removeSpan(b);
                        }
                    }
                    // Consuming down and cancel over a link keeps LinkMovementMethod from also
                    // handling them.
                    return true;
                } else {
                    BackgroundColorSpan[] backs = buffer.getSpans(0,
                            buffer.length(), BackgroundColorSpan.class);
                    for (BackgroundColorSpan b : backs) {
                        buffer.removeSpan(b);
                    }
                }
            }
            // ACTION_MOVE and every other action are not handled above and reach the parent
            // directly.
            return super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            // For example, a null layout or out-of-range span positions throw here, and the event
            // still gets default handling.
            return super.onTouchEvent(widget, buffer, event);
        }

    }
}
