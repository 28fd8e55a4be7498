/*
 * Blocks the host app until a specific package with the expected signing certificate is installed,
 * and offers to download and install it when it is missing. start reads an app id and key from
 * manifest meta-data, then either reports completion through the CheckCompletion callback or shows
 * a dialog that cannot be cancelled. The dialog button handlers branch on Wi‑Fi, other network or
 * no network, and lead into startDownload, which enqueues the download through the ApkDownloader
 * singleton with a callback built here. That callback records the downloaded APK and, once the
 * package is added, dismisses the dialog and completes. Context, the current dialog and the
 * completion are shared by all handlers, and release detaches them only for the context given to
 * start.
 */
package com.baidu.soleagencysdk.checker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.baidu.soleagencysdk.a.LogReporter;
import com.baidu.soleagencysdk.api.CheckCompletion;
import com.baidu.soleagencysdk.b.AppConfig;
import com.baidu.soleagencysdk.downloadapk.ApkDownloader;
import com.baidu.soleagencysdk.downloadapk.CompleteReceiver;
import com.baidu.soleagencysdk.util.AppInfo;
import com.baidu.soleagencysdk.util.DeviceInfo;
import com.baidu.soleagencysdk.util.Logger;
import com.baidu.soleagencysdk.util.Md5Utils;
import com.baidu.soleagencysdk.util.NetworkUtils;
import com.baidu.soleagencysdk.util.PathUtils;

import java.io.File;

public class AgencyInstaller {

	private Context context;
	private String apkPath;
	private File apkFile;
	/**
	 * Set when a download is enqueued and cleared only in onDownloaded, so repeated button presses
	 * do not enqueue a second download while one is outstanding.
	 */
	private boolean downloading;
	/**
	 * Most recently shown dialog; dismissDialog and release close it, and getDialogContext prefers
	 * its context for toasts and installs.
	 */
	private AlertDialog dialog;
	/**
	 * Nulled after the first checkDidComplete, so the host is notified at most once per start.
	 */
	private CheckCompletion completion;
	
	public AgencyInstaller() {
		downloading = false;
	}
	
	/**
	 * Context and callback are stored first because every dialog and listener reads these fields.
	 * On meta-data failure the dialog shown has no buttons and cannot be cancelled.
	 */
	public void start(Context context, CheckCompletion completion) {
		this.context = context;
		this.completion = completion;
		if (loadMetaData(context)) {
            LogReporter.recordAction(2001);
			if (isAppInstalled(context)) {
                LogReporter.recordAction(2002);
                notifyCompleted();
            } else {
                LogReporter.recordAction(2003);
                showInstallPrompt();
            }
		} else {
			showInitFailed();
		}
	}
	
	/**
	 * Only the context that was passed to start detaches the installer; calls with any other
	 * context are ignored.
	 */
	public void release(Context context) {
		if (context == this.context) {
			dismissDialog();
			completion = null;
			this.context = null;
		}
	}
	
	private void notifyCompleted() {
		if (completion != null) {
			completion.checkDidComplete();
			completion = null;
		}
	}
	
	/**
	 * Returns true only when both BDAPPID and BDAPPKEY are present and non-empty. Values go
	 * through toString, so a numeric entry such as 12345 becomes "12345". A null meta-data bundle
	 * throws inside the try, is caught, and yields false.
	 */
	private boolean loadMetaData(Context context) {
		boolean success = false;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Object appIdObj = appInfo.metaData.get("BDAPPID");
			String bdappid = (appIdObj != null ? appIdObj.toString() : null);
			Object appKeyObj = appInfo.metaData.get("BDAPPKEY");
			String bdappkey = (appKeyObj != null ? appKeyObj.toString() : null);
			if (!isBlank(bdappid) && !isBlank(bdappkey)) {
				AppConfig.setAppId(bdappid);
				AppConfig.setAppKey(bdappkey);
				success = true;
			} else {
                Logger.log("not found appid & appkey in meta-data");
			}
		} catch (Exception ex) {
            Logger.log("failed to find appid & appkey in meta-data, with exception :");
            Logger.logException(ex);
		}
		return success;
	}
	
	private boolean isBlank(String value) {
		return (value == null) || value.isEmpty();
	}
	
	/**
	 * getPackageInfo throws when the package is absent, which lands in the catch and returns
	 * false. When the package is present, the MD5 hex of its first signature must equal the
	 * expected digest, compared case-insensitively, so a package with the same name but a
	 * different signer counts as not installed.
	 */
	private boolean isAppInstalled(Context context) {
		boolean installed = false;
		try {
			PackageManager manager = context.getPackageManager(); 
			PackageInfo pinfo = manager.getPackageInfo(
				"com.baidu.appsearch",
				PackageManager.GET_SIGNATURES|PackageManager.GET_ACTIVITIES);
			if (pinfo != null && !"C2B0B497D0389E6DE1505E7FD8F4D539".isEmpty()) {
				Signature localSignature = pinfo.signatures[0];  
				byte[] data = localSignature.toByteArray();
				String result = Md5Utils.md5Hex(data,
                        0,
                        data.length);
                // A null digest becomes empty so the comparison returns false instead of throwing.
                if (result == null) {
                    result = "";
                }
				installed = "C2B0B497D0389E6DE1505E7FD8F4D539".equalsIgnoreCase(result);
			} else if (pinfo != null) {
				installed = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
            Logger.log("failed to find shouzhu installed, with exception :");
            Logger.logException(ex);
		}
		return installed;
	}
	
	private AlertDialog.Builder newDialogBuilder() {
		return new AlertDialog.Builder(context);
	} 
	
	/**
	 * Every dialog is modal: outside touches and cancel are disabled, and Back sends the user to
	 * the home screen instead of closing the dialog. The host therefore stays blocked until a
	 * button handler or release dismisses the dialog.
	 */
	private AlertDialog showDialog(AlertDialog.Builder builder) {
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {  
					Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
					mHomeIntent.addCategory(Intent.CATEGORY_HOME);
					mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					context.startActivity(mHomeIntent);
					handled = true;
				}
				return handled;
			}
		});
		dialog.show();
		// Stored so that dismissDialog, toasts and the install intent can reach the current
		// dialog.
		this.dialog = dialog;
		return dialog;
	} 
	
	private	void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	//接入初始化
	private void showInitFailed() {
		AlertDialog.Builder builder = newDialogBuilder();
		builder.setTitle("接入失败");
		builder.setMessage("无法找到接入的APPID信息");
		showDialog(builder);
	}
	
	//首次(无手助)安装提示
	private void showInstallPrompt() {
		AlertDialog.Builder builder = newDialogBuilder();
		builder.setMessage(AppInfo.getAppLabel() + "为百度手机助手独家合作应用，您的设备中并未检测到百度手机助手，无法使用本应用");
		builder.setPositiveButton("立即安装", getInstallListener());
		showDialog(builder);	 
	}
	
	//首次(无手助)安装后、检查提示
	private void showInstallDone() {
		AlertDialog.Builder builder = newDialogBuilder();
		builder.setMessage("请安装百度手机助手后，继续使用");
		builder.setPositiveButton("已完成安装", null);
		builder.setNegativeButton("重新安装", null);
		// The buttons are created with null listeners and rewired on the shown dialog, because
		// getButton returns the buttons only after show. View listeners do not auto-dismiss, so
		// the dialog stays open and the user can recheck or reinstall repeatedly.
		AlertDialog dialog = showDialog(builder);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(getRecheckListener());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(getApkActionListener());  
	}
	
	//非wifi提示
	private void showDataWarning() {
		LogReporter.recordAction(2007);
		AlertDialog.Builder builder = newDialogBuilder();
		builder.setMessage("未使用wifi联网，下载百度手机助手将使用数据流量");
		builder.setPositiveButton("继续下载", getContinueDownloadListener());
		showDialog(builder);	 
	}
	
	//设备未联网
	private void showNetworkUnavailable() {
		AlertDialog.Builder builder = newDialogBuilder();  
		builder.setMessage("设备未联网，请联网下载百度手机助手");
		builder.setPositiveButton("网络配置", null);
		// Rewired the same way, so the dialog stays up while the user visits Wi‑Fi settings.
		AlertDialog dialog = showDialog(builder); 
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(getWifiSettingsListener());
	}
	
	//非wifi时，继续下载
	private DialogInterface.OnClickListener getContinueDownloadListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogReporter.recordAction(2008);
				// Rechecks first, because the package may have been installed while the warning
				// was showing.
				if (isAppInstalled(context)) {
					dismissDialog();
					notifyCompleted(); 
				} else {
					retryDownload();
				}
			}
		};
	}

	//立即安装
	private DialogInterface.OnClickListener getInstallListener() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				LogReporter.recordAction(2004);
				if (isAppInstalled(context)) {
					dismissDialog();
					notifyCompleted();
				} else if (DeviceInfo.isWifiConnected(context)) {
					retryDownload();
				} else if (NetworkUtils.isNetworkAvailable()) {
					showDataWarning();
				} else {
					LogReporter.recordAction(2005);
					showNetworkUnavailable();
				}
			};
		};
	}
	
	//网络配置
	private View.OnClickListener getWifiSettingsListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogReporter.recordAction(2006);
				// Runs after the user returns from settings and re-evaluates connectivity in the
				// same order as the install listener. With still no network, it reopens Wi‑Fi
				// settings and leaves the dialog up.
				if (DeviceInfo.isWifiConnected(context)) {
					dismissDialog();
					retryDownload();
				} else if (NetworkUtils.isNetworkAvailable()) {
					dismissDialog();
					showDataWarning();
				} else {
					Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
					context.startActivity(wifiSettingsIntent);
				}
			}
		};
	}
	
	//已完成安装
	private View.OnClickListener getRecheckListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAppInstalled(context)) {
					dismissDialog();
					notifyCompleted();
				} else {
					Toast.makeText(dialog != null ? dialog.getContext() : context, "未检测到百度手机助手", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}
	
	//重新安装
	private View.OnClickListener getApkActionListener() {
		 return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null apkFile means no download has reported a usable file yet, so only a
				// status toast is shown. An existing file is handed to the installer again. A
				// vanished file starts a new download without replacing the dialog (withAlert
				// false), and startDownload skips the enqueue if a download is still running.
				if (apkFile == null) {
					showDownloadStatus();
				} else if (apkFile.exists()) {
					LogReporter.recordAction(2004);
					CompleteReceiver.installApk(getDialogContext(), apkPath); 
				} else {
					showDownloadStatus();
					startDownload(false);
				}
			};
		};
	}
	
	/**
	 * Prefers the dialog's context when a dialog is showing and falls back to the stored context.
	 */
	private Context getDialogContext() {
		return (dialog != null ? dialog.getContext() : context);
	}
	
	private void showDownloadStatus() {
		if (NetworkUtils.isNetworkAvailable()) {
			showToast("正在下载中……");
		} else {
			showToast("网络连接异常，请检查网络配置");
		}
	}
	
	private void showToast(String msg) {
		Toast.makeText(getDialogContext(), msg, Toast.LENGTH_SHORT).show();
	}
	 
	/**
	 * With withAlert true, the install-done dialog is shown even when a download is already
	 * running; only the enqueue is guarded by downloading. The null extend is passed through to
	 * the callback unchanged.
	 */
	private void startDownload(boolean withAlert) {
		if (withAlert) {
			showInstallDone();
		}
		if (!downloading) {
			downloading = true;
			LogReporter.recordAction(2009);
			ApkDownloader.getInstance().enqueue(context, AppConfig.getDownloadUrl(), "com.baidu.appsearch", createDownloadCallback(), null);
		}
	}
	
	private void retryDownload() {
		startDownload(true);
	}
	 
	private CompleteReceiver.DownloadCallback createDownloadCallback() {
		return new CompleteReceiver.DownloadCallback() {
			@Override
			public void onDownloaded(Object extend, String apkPath) {
				// Cleared here so a later reinstall press can enqueue again.
				downloading = false;
				LogReporter.recordAction(2010);
				setApkPath(apkPath);
			}
			
			@Override
			public void onInstalled(Object extend) {
                LogReporter.recordAction(2011);
				// Completion is reported before the signature is rechecked. The stored APK is
				// deleted through setApkPath(null) only when the installed package passes
				// isAppInstalled, so a package with the wrong signature keeps the file for
				// reinstalling.
				dismissDialog();
				notifyCompleted();
				if (isAppInstalled(getDialogContext())) {
					setApkPath(null);
				}
			}
			
			@Override
			public void onFinished(Object extend) { 
			}
		};
	}
	
	/**
	 * Null becomes empty, and nothing happens unless the path changed. When it changed, an
	 * existing previous file is deleted first, then a non-empty new path is resolved to a File
	 * through PathUtils. Example: after path A has been stored, setApkPath(null) deletes A's file
	 * and leaves apkFile null and apkPath empty. If resolution throws, the exception is only
	 * printed and apkPath still takes the new value.
	 */
	private void setApkPath(String path) { 
		if (path == null) path = "";
		if (apkPath == null) apkPath = "";
		if (!apkPath.equals(path)) {
			if (apkFile != null && apkFile.exists()) {
				apkFile.delete();
				apkFile = null;
				apkPath = "";
			}
			if (!path.isEmpty()) {
				try {
					String fullPath = PathUtils.getFilePath(context, Uri.parse(path));
					apkFile = new File(fullPath);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				apkPath = path;
			}
		}
	} 
}
