/*
 * Sends error messages to logcat at once and queues the same text to be appended to the shared log
 * file on a pool thread. Static switches, all on, control logging as a whole, the logcat copy and
 * the file copy. Each queued task takes its timestamp when it is created and writes while holding
 * the LogUtils class lock, the same lock the crash handler takes.
 */
package com.alralor.baseapp.log;

import android.util.Log;

import com.alralor.baseapp.util.DateUtils;
import com.alralor.baseapp.util.ThreadPoolUtils;

import java.io.PrintWriter;

/**
 * 日志记录工具，默认开启
 */
public class LogUtils {
    
    private static boolean enabled = true;
    private static boolean logcatEnabled = true;
    private static boolean fileLoggingEnabled = true;

    public static void logError(String tag, Object payload) {

        // A null tag or a null payload drops the message without any output.
        if (tag == null || payload == null) {
            return;
        }

        if (enabled) {

            if (logcatEnabled) {
                Log.e(tag, payload.toString());
            }

            if (fileLoggingEnabled) {
                ThreadPoolUtils.getExecutor().submit(new LogWriteTask(" [ERROR]" + tag, payload));
            }
        }
    }

    /**
     * 日志写入外部设备任务
     */
    private static class LogWriteTask implements Runnable {

        private String message = null;
        private Object payload = null;
        private String timestamp = null;

        public LogWriteTask(String message, Object payload) {

            this.message = message;
            this.payload = payload;

            // The timestamp is taken on the caller's thread, so it records when the error was
            // logged, not when the pool writes it.
            timestamp = DateUtils.formatTimeMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        }

        @Override
        public void run() {

            synchronized (LogUtils.class) {

                try {

                    PrintWriter writer = LogFileWriter.getWriter();
                    // A line reads like "yyyy-MM-dd HH:mm:ss [ERROR]Net: timeout", with no space
                    // before the tag. payload.toString() runs again here, on the pool thread.
                    writer.println(timestamp + this.message + ": " + this.payload.toString());
                    writer.flush();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
