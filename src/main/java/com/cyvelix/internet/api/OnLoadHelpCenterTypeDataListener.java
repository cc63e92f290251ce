/*
 * Receives forum list or search results as raw strings, or an error.
 */
package com.cyvelix.internet.api;

public interface OnLoadHelpCenterTypeDataListener {
	void onLoadTicketForum(String result);

	void onLoadSearchResult(String result);

	void onRequestError(String msg);
}
