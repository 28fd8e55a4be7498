/*
 * Holds one process-wide application Context, set through setContext, and derives the package name
 * and display label from it; both getters dereference that Context, so setContext must run first.
 */
package com.baidu.soleagencysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppInfo {

	public AppInfo() {
		
	}
	
	private static Context context = null;
	
	public static void setContext(Context applicationContext) {
		// Keeps the application-level Context, not whatever component Context was passed in.
		AppInfo.context = applicationContext.getApplicationContext();
	}

	public static Context getContext() {
		return AppInfo.context;
	}
	
	public static String getPackageName2() {
		String packageName = getContext().getPackageName();
		if (packageName == null) {
			packageName = "";
		}
		return packageName;
	}
	
	public static String getAppLabel() {
		String name = ""; 
		try {
			PackageManager packageManger = getContext().getPackageManager();
			// Any failure, including an unknown package, is logged and leaves the label as the
			// empty string.
			ApplicationInfo appInfo = packageManger.getApplicationInfo(getPackageName2(), 0);
			name = packageManger.getApplicationLabel(appInfo).toString();
			
			
		}catch (Exception exc) {
			Logger.logException(exc);
		}
		return name;
	}
}
