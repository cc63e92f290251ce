/*
 * Receives one loaded document with its result code, or a failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.Post;

public interface HelpCenterTypeDetailsResponseAPI {
	void onLoadResult(int code, String message, Post post);

	void onError();
}
