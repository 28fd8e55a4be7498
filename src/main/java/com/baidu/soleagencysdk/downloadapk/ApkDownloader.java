/*
 * Process-wide singleton that starts downloads through the system DownloadManager and keeps an
 * in-memory list of tasks. Each task is a map holding the download id, package name, callback and
 * an extra object. The broadcast receiver drives it: onDownloadComplete marks the matching task
 * loaded and hands it the local path, and onPackageAdded fires the install callbacks of loaded
 * tasks for that package and removes them. Tasks exist only in this object, so they are lost with
 * the process.
 */
package com.baidu.soleagencysdk.downloadapk;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.baidu.soleagencysdk.util.FileUtils;
import com.baidu.soleagencysdk.util.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ApkDownloader {
	private ArrayList<HashMap<String, Object>> tasks;
	
	/**
	 * Holder idiom: the instance is created when getInstance first touches this class, and class
	 * initialization guarantees there is just one.
	 */
	private static class InstanceHolder {
		private static ApkDownloader instance;
		
		static {
			instance = new ApkDownloader();
		}
	}
	
	private ApkDownloader() {
	}
	
	public static ApkDownloader getInstance() {
		return InstanceHolder.instance;
	}
	
	public void enqueue(Context context, String apkUrl, String packageName, CompleteReceiver.DownloadCallback callback, Object extend) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		// Only when PathUtils reports external storage and the folder can be created is the file
		// saved as "<package>.apk" in the public soleagency/downloadapp directory; for example,
		// package x.y gives x.y.apk. Otherwise DownloadManager chooses the location.
		if (PathUtils.isExternalStorage()) {
			File folder = getExternalFolder("soleagency/downloadapp");
			boolean ensureDir = FileUtils.ensureDir(folder);
			//下载前删除同包名的apk
			if(ensureDir) {
				FileUtils.deleteFiles(folder, packageName + ".apk", "apk");
				request.setDestinationInExternalPublicDir("soleagency/downloadapp", packageName + ".apk");
			}
		}
		request.setVisibleInDownloadsUi(true);
		request.setTitle("百度手机助手");
		long id = downloadManager.enqueue(request);
		// The task is registered with the id returned by enqueue, the same id that the completion
		// broadcast will carry.
		addTask(id, packageName, callback, extend);
	}
	
	public boolean onDownloadComplete(long id, String apkPath) {
		boolean ret = false;
		for(int i=0; i<getTasks().size(); i++) {
			HashMap<String, Object> map = getTasks().get(i);
			// Matches by download id and updates only the first match. A false return tells the
			// receiver not to open the installer for a download this class did not start.
			if (((Long)map.get("KEY_DOWNLOAD_ID")) == id) {
				map.put("KEY_HAS_LOADED", true);
				CompleteReceiver.DownloadCallback cb = (CompleteReceiver.DownloadCallback)map.get("KEY_CALLBACK");
				if (cb != null) {
					Object extend = map.get("KEY_EXTEND");
					cb.onDownloaded(extend, apkPath);
				}
				ret = true;
				break;
			}
		}
		return ret;
	}
	 
	public boolean onPackageAdded(String packageName) {
		boolean ret = false;
		ArrayList<HashMap<String, Object>> array = getTasks();
		for(int i=0; i<array.size(); i++) {
			HashMap<String, Object> map = array.get(i);
			String packName = (String)map.get("KEY_PACKAGE_NAME");
			Object objHasLoaded = map.get("KEY_HAS_LOADED");
			Boolean hasLoaded = (objHasLoaded != null) ? (Boolean)objHasLoaded : false;
			// Only tasks already marked loaded fire, so a package added before its download
			// completed is ignored. Matching tasks are removed, so each callback receives
			// onInstalled and then onFinished exactly once.
			if (packName.equals(packageName) && hasLoaded) {
				CompleteReceiver.DownloadCallback cb = (CompleteReceiver.DownloadCallback)map.get("KEY_CALLBACK");
				if (cb != null) {
					Object extend = map.get("KEY_EXTEND");
					cb.onInstalled(extend);
					cb.onFinished(extend);
				}
				ret = true;
				array.remove(i);
				// stay on the same index after removal
				i--;
			}
		}
		return ret;
	}
	
	private File getExternalFolder(String subDir) {
		File folder = Environment.getExternalStoragePublicDirectory(subDir);
		return folder;
	}
	
	/**
	 * Creates the list lazily on first use.
	 */
	private ArrayList<HashMap<String, Object>> getTasks() {
		if (tasks == null) {
			tasks = new ArrayList<HashMap<String, Object>>();
		}
		return tasks;
	}
	
	private void addTask(long id, String packageName, CompleteReceiver.DownloadCallback cb, Object extend) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("KEY_DOWNLOAD_ID", id);
		map.put("KEY_PACKAGE_NAME", packageName);
		map.put("KEY_CALLBACK", cb);
		map.put("KEY_EXTEND", extend);
		getTasks().add(map);
	}
}
