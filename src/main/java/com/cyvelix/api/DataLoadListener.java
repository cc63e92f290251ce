/*
 * Receives a loaded MessageResult through its single method onLoadData.
 */
package com.cyvelix.api;

import com.cyvelix.model.MessageResult;

public interface DataLoadListener {
	void onLoadData(MessageResult result);
}
