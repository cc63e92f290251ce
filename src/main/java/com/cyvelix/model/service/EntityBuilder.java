/*
 * Base of the JSON readers ModelManager and KFSDKEntityBuilder, which call these static helpers
 * for each field they read.
 */
package com.cyvelix.model.service;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON values without throwing: a missing or mistyped value gives an empty one.
 */
public class EntityBuilder {

	public static JSONArray safeArray(JSONObject jsonObject, String key) {
		JSONArray array = jsonObject.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public static JSONObject safeObject(JSONObject jsonObject, String key) {
		JSONObject object = jsonObject.optJSONObject(key);
		return object == null ? new JSONObject() : object;
	}

	public static String safeGet(JSONObject jsonObject, String key) {
		// isNull is true both for a missing key and for a JSON null, so either gives an empty
		// string, not the text null.
		return jsonObject.isNull(key) ? "" : jsonObject.optString(key);
	}

	public static int safeInt(JSONObject jsonObject, String key) {
		// optInt gives 0 for a missing key or a value that is not a number, so such a value reads
		// the same as a real 0.
		return jsonObject.optInt(key);
	}
}
