/*
 * Ties a JSONObject to a file path: the constructor creates missing parent directories and loads
 * the file, callers edit the object from getJson in place, and save writes the whole object back.
 */
package com.baidu.soleagencysdk.util;

import android.util.Log;

import java.io.File;

import org.json.JSONObject;

public class JsonConfig {

	private String path;
	private JSONObject json;
	
	public JsonConfig(String path) {
		this.path = path;
		File pathFile = new File(path);
		if (!pathFile.getParentFile().exists()) {
			if(!pathFile.getParentFile().mkdirs()) {
				Log.w("ConfigureUtil", "create file " + path + " fail!");
			}
		}
		load();
	}
	
	public void load() {
		String content = PathUtils.readFile(this.path);
		if ((content == null) || content.isEmpty()) {
			// A missing or empty file starts as an empty object, as unparseable content does
			// below, so json is set to an object each time load completes.
			content = "{}";
		}
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(content);
		} catch (Exception exc) {
			exc.printStackTrace();
			jsonObj = new JSONObject();
		}
		this.json = jsonObj;
	}
	
	public JSONObject getJson() {
		return this.json;
	}
	
	public boolean save() {
		String content = this.json.toString();
		return PathUtils.writeFile(this.path, content);
	}
}
