/*
 * Forwards the constructor path, b() and c() to JsonConfig's constructor, getJson and save, adding
 * no behaviour of its own.
 */
package com.baidu.soleagencysdk.util;

import org.json.JSONObject;

/**
 * JsonConfig under its obfuscated name
 */
public class b extends JsonConfig {

    public b(String path) {
        super(path);
    }

    public JSONObject b() {
        return getJson();
    }

    public boolean c() {
        return save();
    }
}
