/*
 * Lazily opens one PrintWriter that appends UTF-8 text to CLog/log.txt under external storage and
 * keeps it for the rest of the process. LogUtils and CrashHandler both write through it.
 */
package com.alralor.baseapp.log;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * 日志输出工具（文件）
 */
public class LogFileWriter {

	private static File logFile = null;
	private static OutputStreamWriter streamWriter = null;
	private static PrintWriter printWriter = null;

    /**
     * 获取一个日志写入器
     * 在此可设定日志文件的最大体积
     */
	public static PrintWriter getWriter() throws Exception {

		if (streamWriter == null || printWriter == null) {
			synchronized (LogFileWriter.class) {

				if (streamWriter == null || printWriter == null) {
					logFile = createLogFile();
					// 日志文件的最大体积为1M，体积过大则删除原有（重新创建一个新的）
					if (logFile.length() > 1024 * 1024) {
						// The size is checked only when the writer is first opened, so the file
						// can grow past 1,048,576 bytes while the process runs.
						logFile.delete();
					}
					streamWriter = new OutputStreamWriter(new FileOutputStream(logFile, true),"UTF-8");
					printWriter = new PrintWriter(streamWriter);
				}
			}
		}
		return printWriter;
	}

	private static File createLogFile() {

		File file = new File(
				Environment.getExternalStorageDirectory() + File.separator + "CLog",
				"log.txt");
		if (file != null && !file.getParentFile().exists()) {
			// The directory must exist before FileOutputStream can create the file in it.
			file.getParentFile().mkdirs();
		}
		return file;
	}

}
