/*
 * Shows a small popup with two tappable text entries, anchored just below a given view, and
 * reports which entry was tapped to a callback before closing itself. The constructor inflates the
 * content by resource name and configures the window once. show() places it relative to the
 * anchor. onClick maps the tapped view to index 1 or 2, notifies the listener, then dismisses.
 */
package com.cyvelix.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyvelix.utils.ResourceIDFinder;

public class TipPopwindow implements View.OnClickListener {
    private View locationView;
    private TextView textView1, textView2;
    private View view;
    private PopupWindow popupWindow;
    private onPopwindowClickListener clickListener;

    public TipPopwindow(Context context, View locationView, onPopwindowClickListener onPopwindowClickListener) {
        this.locationView = locationView;
        this.clickListener = onPopwindowClickListener;
        popupWindow = new PopupWindow();
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(ResourceIDFinder.getResLayoutID("kf5_chat_popwindow"), null, false);
        textView1 = (TextView) view.findViewById(ResourceIDFinder.getResIdID("kf5_textview1"));
        textView2 = (TextView) view.findViewById(ResourceIDFinder.getResIdID("kf5_textview2"));
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        // Fixed width in pixels; show() uses this value to align the popup against the anchor.
        popupWindow.setWidth(400);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable, so taps outside the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
        popupWindow.setAnimationStyle(ResourceIDFinder.getResStyleID("kf5popwindow_anim_style"));
        popupWindow.setContentView(view);
    }

    /**
     * Shows or hides the second action.
     */
    public void setSecondVisible(boolean visible) {
        // GONE removes the entry from layout, so the wrap-content popup shrinks to a single row.
        textView2.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void dismiss() {
        // Guarded so calling dismiss on a popup that is not showing does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }

    @Override
    public void onClick(View v) {
        // Identity comparison picks the index; a click from any other view only dismisses.
        if (v == textView1) {
            if (clickListener != null) {
                clickListener.clickIndex(1);
            }
        } else if (v == textView2) {
            if (clickListener != null) {
                clickListener.clickIndex(2);
            }
        }
        // Runs after every handled click, even when no listener was given.
        dismiss();
    }

    /**
     * Callback receiving 1 for the first entry and 2 for the second.
     */
    public static interface onPopwindowClickListener {
        public void clickIndex(int index);
    }

    public void show() {
        // Skips a repeat show while already visible.
        if (!popupWindow.isShowing()) {
            // Right-aligns the popup to the anchor: with width 400 and anchor width 100, xoff =
            // -(400 - 100 + 5) = -305, so the popup's right edge sits 5 px inside the anchor's
            // right edge.
            int xoff = -(popupWindow.getWidth() - locationView.getWidth() + 5);
            int yoff = 5;
            popupWindow.showAsDropDown(locationView, xoff, yoff);
        }
    }
}
