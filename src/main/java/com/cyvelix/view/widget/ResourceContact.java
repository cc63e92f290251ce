package com.cyvelix.view.widget;

import com.cyvelix.utils.ResourceIDFinder;
import com.cyvelix.view.widget.api.ResourceFinderAPI;

/**
 * Routes each lookup by name to ResourceIDFinder. Results come back unchanged, and getWidgetByName
 * treats 0 as missing.
 */
public class ResourceContact implements ResourceFinderAPI {

    @Override
    public int getLayoutID(String layoutName) {
        return ResourceIDFinder.getResLayoutID(layoutName);
    }

    @Override
    public int getResDrawableID(String exposeMenu_packUp) {
        return ResourceIDFinder.getResDrawableID(exposeMenu_packUp);
    }

    @Override
    public int getResID(String resId) {
        return ResourceIDFinder.getResIdID(resId);
    }

    @Override
    public int getResStringID(String resId) {
        return ResourceIDFinder.getResStringID(resId);
    }

}
