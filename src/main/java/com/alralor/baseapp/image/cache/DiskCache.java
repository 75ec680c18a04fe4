/*
 * Maps an image URL to a file in one cache directory chosen at construction: a path under the SD
 * card when one is mounted, otherwise the app's internal cache directory.
 */
package com.alralor.baseapp.image.cache;

import android.content.Context;

import com.alralor.baseapp.util.DesUtils;
import com.alralor.baseapp.util.FileUtils;

import java.io.File;

/**
 * 硬盘缓存类
 */
public class DiskCache {
    // 缓存路径
    private File cacheDir = null;

    /**
     * 构造函数，给cacheDir赋值
     */
    public DiskCache(Context context, String path) {
        // 如果有SD卡，则保存到SD卡中
        if (FileUtils.isSdCardMounted()) {
            // The given path is appended to the returned SD card path as a plain string.
            cacheDir = new File(FileUtils.getSdCardPath() + path);
        } else {
            cacheDir = context.getCacheDir();
        }

        // 如果该路径不存在，则创建文件夹
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    /**
     * 根据图片的url，以其MD5为文件名，获取保存该图片的缓存文件
     */
    public File getCacheFile(String url) {
        String filename = DesUtils.md5(url);
        return new File(cacheDir, filename);
    }
}
