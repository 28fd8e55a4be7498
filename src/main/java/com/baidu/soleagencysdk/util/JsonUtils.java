/*
 * Null-tolerant helpers for org.json: reading a key that must hold an array, and putting a value
 * without a checked exception.
 */
package com.baidu.soleagencysdk.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
	public static JSONArray optJsonArray(JSONObject json, String key) {
		Object objArr = json.opt(key);
		// An absent key, JSON null or a non-array value all give null.
		if ((objArr == null) || (JSONObject.NULL.equals(objArr))) {
			return null;
		}
		JSONArray jsonArray = null;
		if ((objArr instanceof JSONArray)) {
			jsonArray = (JSONArray) objArr;
		}
		return jsonArray;
	}

	public static void putSafely(JSONObject obj, String name, Object val) {
		try {
			obj.put(name, val);
		} catch (JSONException exc) {
			exc.printStackTrace();
		}
	}
}
