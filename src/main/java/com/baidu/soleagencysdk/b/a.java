/*
 * Holds static configuration strings. a() works out a cache directory once, and b() appends the
 * log file name to it. The setters store "" in place of null.
 */
package com.baidu.soleagencysdk.b;

import android.text.TextUtils;

import com.baidu.soleagencysdk.util.e;

/**
 * 应用配置
 */
public class a {
	private static String a = "";
	private static String b = "";
	private static String c = "";
	private static String d = "1012490l";
	
	/**
	 * 获取数据缓存路径
     */
	public static String a(){
		// The path is computed only on the first call, since it always ends with "/" afterwards.
		// For example, "x/soleagency" becomes "x/soleagency/", and an empty result becomes "/".
		if (a.equals("")) {
			a = e.b("/soleagency/");
			if (TextUtils.isEmpty(a)) {
				a = "/";
			}
			if (!a.endsWith("/")) {
				a += "/";
			}
		}
		return a;
	}

	public static String b(){
		// This produces the directory from a() followed by "action.log".
		return a() + "action.log";
	}

	public static String c(){
		return b;
	}

    public static void a(String appId) {
        b = appId == null?"":appId;
    }

    public static void b(String appKey){
        c = appKey == null?"":appKey;
    }

	public static String d() {
		return d;
	}

	public static String e(){
		return "https://downpack.baidu.com/appsearch_AndroidPhone_"+d()+".apk";
	}
}
