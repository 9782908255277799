/*
 * Process-wide hook for uncaught exceptions. init installs the singleton and remembers the handler
 * it replaces. Each crash is logged, written with device details to a timestamped file, and then
 * passed on to the replaced handler, if there is one.
 */
package com.brarivia.exception;

import android.content.Context;
import android.os.Build;

import com.brarivia.util.DataFolder;
import com.brarivia.util.L;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把设备信息和堆栈写到数据目录的 crash/ 下，再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Guards against repeated init; without it, the handler would record itself as the
		// previous one and call itself without end.
		if (current != this) {
			defaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		L.printStackTrace(ex);
		PrintWriter writer = null;
		try {
			File dir = new File(DataFolder.getAppDataRoot() + "crash");
			dir.mkdirs();
			// Names have one-second resolution, and FileWriter truncates an existing file, so a
			// second crash within the same second replaces the first log.
			String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
			writer = new PrintWriter(new FileWriter(new File(dir, "crash-" + time + ".log")));
			writer.println("MODEL:" + Build.MODEL + " SDK:" + Build.VERSION.SDK_INT + " THREAD:" + thread.getName());
			ex.printStackTrace(writer);
		} catch (Exception e) {
			L.printStackTrace(e);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
