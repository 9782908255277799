/*
 * Appends timestamped log lines and stack traces to a text file without blocking the caller. Each
 * call stamps the time on the calling thread, then hands a Runnable to one shared single-thread
 * executor. Writes therefore run one at a time in call order, and lines from different threads
 * never interleave. Messages are filtered by comparing their level with LOG_LEVEL; with LOG_LEVEL
 * set to error, only logE and printStackTrace reach the file.
 */
package com.melbenex.gmkm;

import android.os.Environment;

import com.brarivia.util.DataFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LogUtil {
    /**
     * SimpleDateFormat is not thread-safe, so every use goes through formatNow, which locks on it.
     */
    private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
    private static final int LOG_LEVEL_DEBUG = 0;
    private static final int LOG_LEVEL_INFO = 1;
    private static final int LOG_LEVEL_ERROR = 2;
    /**
     * Sets the minimum level written: a message passes when its level is greater than or equal to
     * this. For example, info (1) is skipped while this is error (2).
     */
    private static int LOG_LEVEL = LOG_LEVEL_ERROR;
    private static ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();


    public static void logD(String info) {
        if (LOG_LEVEL <= LOG_LEVEL_DEBUG) {
            // The timestamp is taken here, so a queued line keeps the time of the call rather than
            // the time it is written.
            singleThreadExecutor.execute(new LogRunable(formatNow(), info));
        }
    }

    public static void logI(String info) {
        if (LOG_LEVEL_INFO >= LOG_LEVEL) {
            singleThreadExecutor.execute(new LogRunable(formatNow(), info));
        }
    }

    public static void logE(String info) {
        if (LOG_LEVEL_ERROR >= LOG_LEVEL) {
            singleThreadExecutor.execute(new LogRunable(formatNow(), info));
        }
    }

    private static String formatNow() {
        synchronized (format) {
            return format.format(new Date());
        }
    }

    private static class LogRunable implements Runnable {
        private String logTime;
        private String info;

        public LogRunable(String time, String info) {
            this.logTime = time;
            this.info = info;
        }

        @Override
        public void run() {
            // Reopens the file for every line and creates the parent folders and the file on first
            // use. If the create fails, canWrite stays false and the line is dropped.
            File file = new File(DataFolder.getAppDataRoot() + File.separator + "gmkm_log.txt");
            if (file != null && !file.exists()){
                if (!file.getParentFile().exists()){
                    file.getParentFile().mkdirs();
                }
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (file.canWrite()) {
                try {
                    // Opens in append mode and writes one line of time, a tab and the message,
                    // encoded as UTF-8.
                    FileOutputStream outputStream = new FileOutputStream(file, true);
                    StringBuilder builder = new StringBuilder();
                    builder.append(logTime);
                    builder.append("\t");
                    builder.append(info);
                    builder.append("\n");
                    try {
                        outputStream.write(builder.toString().getBytes("UTF-8"));
                        outputStream.flush();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {

                            }
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds its path from the external storage root rather than the app data folder that
     * LogRunable uses. It returns null if the file cannot be opened, so callers must check for
     * null.
     */
    public static PrintWriter getLogPrintWriter() {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "gmkm_log.txt");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileOutputStream(file, true));
        } catch (FileNotFoundException e) {
        }
        return writer;
    }

    public static void printStackTrace(Throwable err) {
        singleThreadExecutor.execute(new ErrorLogRunable(err));
    }

    private static class ErrorLogRunable implements Runnable {
        private Throwable err;

        public ErrorLogRunable(Throwable err) {
            this.err = err;
        }

        @Override
        public void run() {
            PrintWriter writer = LogUtil.getLogPrintWriter();
            if (null != writer) {
                // The trace always goes to standard error. The file gets a line with the time of
                // writing, followed by the trace.
                err.printStackTrace();
                writer.println(formatNow());
                err.printStackTrace(writer);
                writer.close();
            } else {
                err.printStackTrace();
            }
        }
    }
}
