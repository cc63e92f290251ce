/*
 * Receives a ticket's attribute list with its result code, or a request failure.
 */
package com.cyvelix.internet.presenter.response;

import com.cyvelix.model.UserField;

import java.util.List;

public interface OrderAttributeResponseAPI {
	/**
	 * @param code 0 on success
	 */
	void onLoadResult(int code, String message, List<UserField> userFieldList);

	void onError();
}
