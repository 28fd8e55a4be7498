/*
 * Routes log lines and exceptions to a background thread that writes them to a log file. The
 * static facade forwards each call to one LogSink, a FileLogger created when the class loads;
 * write and logException only post a Message, and LogHandler on the "SDK LogThread" looper does
 * the output, so callers do not wait on file I/O. The file is opened on the first handled message,
 * and its earlier contents are cleared then. When it cannot be opened, output goes to System.err.
 */
package com.baidu.soleagencysdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Set;

public class Logger {
	public static String TAG = "SDK";

	protected static LogSink sink = new FileLogger();
	
	public Logger() {}

	public static void log(String message) {
		sink.write(TAG, message);
	}

	public static void logException(Exception exc) {
		sink.logException(exc);
	}

	public static String format(Object obj) {
		return sink.format(obj);
	}

	protected interface LogSink {
		public void write(String tag, String message);

		public void logException(Exception exc);

		public String format(Object obj);
	}
	
	protected static class FileLogger implements LogSink {
		public FileLogger() {
			this.thread = new HandlerThread("SDK LogThread");
			this.thread.start();
			// The handler is bound to the new thread's looper, so handleMessage runs on that
			// thread in posting order.
			this.handler = new LogHandler(this.thread.getLooper(), this);
		}

		private HandlerThread thread = null;
		private LogHandler handler = null;
		private PrintStream printStream;
		private boolean logOpened = false;

		@Override
		public void write(String tag, String message) {
			// The timestamp is taken on the calling thread, so each line carries the time of the
			// call, not the time it reached the file.
			String msg = timestamp() + tag + "  " + message;
			Message m = this.handler.obtainMessage();
			m.obj = msg;
            this.handler.sendMessage(m);
		}

		@Override
		public void logException(Exception exc) {
			Message m = this.handler.obtainMessage();
			m.obj = exc;
            this.handler.sendMessage(m);
		}

		@Override
		public String format(Object obj) {
			return formatValue(obj);
		}

		private String timestamp() {
			Context app = AppInfo.getContext();
			Locale locale = Locale.US;
			if (app != null) {
				// Uses the app's configured locale once AppInfo has a Context; before setContext
				// the format uses Locale.US.
				locale = app.getApplicationContext().getResources().getConfiguration().locale;
			}
			Date date = new Date(System.currentTimeMillis());
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss.SSS  ", locale);
			return formatter.format(date);
		}

		private String logFilePath() {
			String dir = PathUtils.getLogDir();
			if ((dir == null) || (dir.length() <= 0)) {
				// Falls back to PathUtils.getFilesDir(null) when the log directory is null or
				// empty.
				dir = PathUtils.getFilesDir(null);
			}
			if (!dir.endsWith("/")) {
				dir = dir + "/";
			}
			// With TAG "SDK" and dir "/x/logs" this gives "/x/logs/SDK_Log.txt".
			String path = dir + TAG + "_Log.txt";
			Log.d(TAG, "log file path : " + path);
			return path;
		}

		// Opens the log file only once; an existing file is emptied first
		private File openLogFile() {
			if (this.logOpened) {
				return null;
			}
			// Set before any attempt, so a failed creation is not retried on later messages.
			this.logOpened = true;
			File file = new File(logFilePath());
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException ex) {
					Log.d(TAG, "cannot create log file");
					Logger.logException(ex);
					file = null;
				}
			} else {
				try {
					FileWriter writer = new FileWriter(file);
					writer.write("");
					writer.flush();
					writer.close();
				} catch (Exception ex) {
					Log.d(TAG, "cannot clear log content");
					Logger.logException(ex);
				}
			}
			return file;
		}

		private PrintStream getStream() {
			// Only the first call tries to open the file; once logOpened is set, a missing stream
			// sends every later line to System.err.
			if ((this.printStream == null) && (!this.logOpened)) {
				try {
					this.printStream = new PrintStream(openLogFile());
				} catch (Exception ex) {
					Log.d(TAG, "cannot write log");
					Logger.logException(ex);
					this.printStream = null;
				}
			}
			return this.printStream != null ? this.printStream : System.err;
		}

		private static class LogHandler extends Handler {
			WeakReference<FileLogger> logRef;

			LogHandler(Looper looper, FileLogger fileLog) {
				super(looper);
				logRef = new WeakReference<>(fileLog);
			}

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				FileLogger fileLog = logRef.get();
				// Strings come from write and exceptions from logException; each goes both to the
				// file stream and to the standard log.
				if (String.class.isInstance(msg.obj)) {
					String message = (String) msg.obj;
					PrintStream err = fileLog.getStream();
					err.println(message);
					Log.d(TAG, message);
				} else if (Exception.class.isInstance(msg.obj)) {
					Exception exc = (Exception) msg.obj;
					PrintStream err = fileLog.getStream();
					exc.printStackTrace(err);
					exc.printStackTrace();
				} else {
					Log.w(TAG, "------not support error msg------");
				}
			}
		}
	}

	protected static String formatValue(Object obj) {
		if (obj == null) {
			return "<null object>";
		}
		// An exact class match, so a subclass of Intent falls through to toString().
		if (obj.getClass().equals(Intent.class)) {
			Intent intent = (Intent) obj;
			StringBuilder stringResult = new StringBuilder();
			stringResult.append(intent.toString());
			Bundle extraBundle = intent.getExtras();
			if (extraBundle != null) {
				stringResult.append(" { ");
				Set<String> keys = extraBundle.keySet();
				for (String key : keys) {
					Object value = extraBundle.get(key);
					stringResult.append(key);
					stringResult.append(":");
					// Each extra is written as key:value followed by ", ", e.g. an extra "id" of 5
					// adds "id:5, ".
					stringResult.append(value == null ? "<null>" : value
							.toString());
					stringResult.append(", ");
				}
				stringResult.append(" } ");
			}
			return stringResult.toString();
		}
		return obj.toString();
	}

}
