/*
 * Implements ResourceFinderAPI by forwarding each lookup to the matching static ResourceIDFinder
 * method. BaseFrameLayout uses it to resolve layouts, view IDs and strings by their resource
 * names.
 */
package com.cyvelix.view.widget;

import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.widget.api.ResourceFinderAPI;

public class ResourceContact implements ResourceFinderAPI {

    @Override
    public int getLayoutID(String layoutName) {
        return ResourceIDFinder.getResLayoutID(layoutName);
    }

    @Override
    public int getResDrawableID(String name) {
        return ResourceIDFinder.getResDrawableID(name);
    }

    @Override
    public int getResID(String idName) {
        return ResourceIDFinder.getResIdID(idName);
    }

    @Override
    public int getResStringID(String name) {
        return ResourceIDFinder.getResStringID(name);
    }

}
