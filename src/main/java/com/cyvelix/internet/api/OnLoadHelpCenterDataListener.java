/*
 * Callbacks for help-center list and search responses, plus error messages.
 */
package com.cyvelix.internet.api;

public interface OnLoadHelpCenterDataListener {

    void onError(String msg);

    void onLoadResult(String result);

    void onLoadSearchResult(String result);

}
