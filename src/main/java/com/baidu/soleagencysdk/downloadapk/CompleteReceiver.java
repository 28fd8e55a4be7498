/*
 * Broadcast receiver that links system download and package events to ApkDownloader. For a
 * finished download, it looks up the local URI and opens the package installer if ApkDownloader
 * owns that id. A notification click opens the system downloads list when some activity can handle
 * it. A package-added event notifies ApkDownloader and, if a task matched, launches the new
 * package. AgencyInstaller also calls installApk directly to reinstall.
 */
package com.baidu.soleagencysdk.downloadapk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.soleagencysdk.util.PathUtils;

import java.io.File;

public class CompleteReceiver extends BroadcastReceiver {
	
	/**
	 * Per-task callback: onDownloaded receives the local URI string when the download completes,
	 * and onInstalled followed by onFinished run when the package is added.
	 */
	public interface DownloadCallback {
		void onDownloaded(Object extend, String apkPath);
		void onInstalled(Object extend);
		void onFinished(Object extend);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// Falls back to 0 when the extra is absent.
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			String apkPath = queryApkPath(context, downloadId);
			if (!TextUtils.isEmpty(apkPath)) {
				if (ApkDownloader.getInstance().onDownloadComplete(downloadId, apkPath)) {
					installApk(context, apkPath);
				}
			}
		} else if (action.equals(DownloadManager.ACTION_NOTIFICATION_CLICKED)){
			Intent i = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PackageManager pm = context.getPackageManager();
			if (i.resolveActivity(pm) != null) {
				context.startActivity(i);
			}
		} else if (action.equals("android.intent.action.PACKAGE_ADDED")){
			// data string has the form "package:<name>"
			String packageName = intent.getDataString().substring(8); 
			if (ApkDownloader.getInstance().onPackageAdded(packageName)) {
				Intent it = new Intent();
				PackageManager packageManager = context.getPackageManager(); 
				Intent it_ = packageManager.getLaunchIntentForPackage(packageName);
				if (it_ != null) {
					it_.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(it_); 
				}
			}
		}
	}
	
	/**
	 * Returns the first non-empty COLUMN_LOCAL_URI among the rows for this id, or null when none
	 * is found or an exception is caught. The value is a URI string, not a plain path, and callers
	 * parse it with Uri.
	 */
	private String queryApkPath(Context context, long downloadId) {
  		String apkPath = null;
  		try {
	  		DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(downloadId);
			DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Cursor cursor = downloadManager.query(query);
			if (cursor != null && cursor.moveToFirst()) {
				int columnIdxOfLocalUir = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
				if (columnIdxOfLocalUir >= 0) {
					do {
						apkPath = cursor.getString(columnIdxOfLocalUir);
					} while (TextUtils.isEmpty(apkPath) && cursor.moveToNext());
				}
			}
			cursor.close();
  		} catch (Exception ex) {
  			ex.printStackTrace();
  		}
		return apkPath;
	}
	  
	/**
	 * Without external storage, the URI is resolved to a file path through PathUtils and rewrapped
	 * as a file URI; with external storage, the stored URI string is passed unchanged. NEW_TASK is
	 * set because the caller may be a receiver or another non-activity context.
	 */
	public static void installApk(Context context, String apkPath) {
		if (!PathUtils.isExternalStorage()) {
			String filePath = PathUtils.getFilePath(context, Uri.parse(apkPath));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(apkPath), "application/vnd.android.package-archive");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			context.startActivity(intent);
		} 
	}
}
