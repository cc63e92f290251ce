package com.cyvelix.base;

import android.content.Context;
import android.view.View;

import com.cyvelix.utils.ResourceIDFinder;

/**
 * Base of the chat rows' holders: views and drawables found by name.
 */
public class BaseHolder {
    protected Context context;

    public BaseHolder(Context context) {
        this.context = context;
    }

    protected View findViewByName(View parent, String idName) {
        return parent.findViewById(ResourceIDFinder.getResIdID(idName));
    }

    protected int getDrawableID(String name) {
        return ResourceIDFinder.getResDrawableID(name);
    }
}
