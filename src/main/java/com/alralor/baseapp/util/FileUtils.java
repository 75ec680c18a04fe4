/*
 * Static helpers for empty strings, network state, phone format, external storage, and whole-file
 * reads and writes in UTF-8. The file helpers print and swallow every exception: reading then
 * returns null and writing returns without a sign of failure.
 */
package com.alralor.baseapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.nio.file.Files;

/**
 * 文件、网络与字符串工具类
 */
public class FileUtils {

    /**
     * 字符串是否为null或长度为0
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as unavailable here.
        return info != null && info.isConnected();
    }

    /**
     * 是否为11位手机号（1开头）
     */
    public static boolean isValidPhone(String phone) {
        // matches tests the whole string: 13812345678 passes, while ten digits or a leading +86
        // fail.
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * SD卡是否已挂载
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * SD卡根路径，以分隔符结尾
     */
    public static String getSdCardPath() {
        // The trailing separator lets callers append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * 读取文件内容（UTF-8），失败返回null
     */
    public static String readFile(String path) {
        try {
            // The whole file is loaded into memory in one read.
            return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将内容写入文件（UTF-8，覆盖）
     */
    public static void writeFile(String content, String path) {
        try {
            // Creates the file, or truncates an existing one, before writing the bytes.
            Files.write(new File(path).toPath(), content.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
