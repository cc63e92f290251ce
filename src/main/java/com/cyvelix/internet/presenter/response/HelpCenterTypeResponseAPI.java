/*
 * Receives a page of forums or of search results, each with the next page number, or a failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.HelpCenterItem;

import java.util.List;

public interface HelpCenterTypeResponseAPI {
	void onLoadTicketForum(int code, String message, int nextPage, List<HelpCenterItem> items);

	void onSearchSuccess(int code, String message, int nextPage, List<HelpCenterItem> items);

	void onError();
}
