/*
 * Forwards a(obj, name, val) to JsonUtils.putSafely and a(json, key) to optJsonArray, giving the
 * two inherited helpers short overloaded names.
 */
package com.baidu.soleagencysdk.util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JsonUtils under its obfuscated name
 */
public class f extends JsonUtils {

    public static void a(JSONObject obj, String name, Object val) {
        putSafely(obj, name, val);
    }

    public static JSONArray a(JSONObject json, String key) {
        return optJsonArray(json, key);
    }
}
