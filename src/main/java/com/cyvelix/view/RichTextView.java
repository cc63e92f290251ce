package com.cyvelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The chat rows' text, whose links CustomTextView makes clickable.
 */
public class RichTextView extends TextView {
    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
