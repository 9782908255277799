/*
 * Process-wide singleton installed by init, which keeps the handler that was already in place and
 * puts itself in front of it. Each uncaught exception is appended to the log file with the date
 * and the thread name, then passed on to the kept handler.
 */
package com.qualatra.common;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 未捕获异常处理: 把异常写入 mht_bl/crash.log, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final CrashHandler instance = new CrashHandler();

	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
		// Skips re-registering when already installed; otherwise defaultHandler would become this
		// and the hand-off would call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// Relies on init having set context.
			File dir = new File(CommonUtil.getAppPath(context), "mht_bl");
			dir.mkdirs();
			PrintWriter pw = new PrintWriter(new FileWriter(new File(dir, "crash.log"), true));
			pw.println(CommonUtil.dateToYMD(System.currentTimeMillis()) + " " + thread.getName());
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
