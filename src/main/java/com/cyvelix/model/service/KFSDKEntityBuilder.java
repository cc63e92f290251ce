/*
 * Turns the help desk's ticket field array into TicketField objects with the inherited safe
 * readers, keeping the array's order.
 */
package com.cyvelix.model.service;

import com.cyvelix.model.TicketField;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KFSDKEntityBuilder extends EntityBuilder {

	/**
	 * An empty array gives an empty list; each element yields one field, so the list is as long as
	 * the array.
	 */
	public static List<TicketField> buildTicketFields(JSONArray jsonArray) {
		List<TicketField> fields = new ArrayList<TicketField>();
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject object = jsonArray.optJSONObject(i);
			TicketField field = new TicketField();
			field.setId(safeInt(object, "id"));
			field.setName(safeGet(object, "name"));
			field.setTitle(safeGet(object, "title"));
			field.setType(safeGet(object, "type"));
			fields.add(field);
		}
		return fields;
	}
}
