/*
 * Looks up a MIME type from the file name's extension through the JDK file name map, falling back
 * to application/octet-stream when none is known or encoding fails.
 */
package com.alralor.baseapp.util;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;

public class MimeUtils {
    /**
     * 根据文件名获取文件的MIME类型
     */
    public static String getMimeType(String filename) {
        FileNameMap map = URLConnection.getFileNameMap();
        String type = null;
        try {
            type = map.getContentTypeFor(URLEncoder.encode(filename, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return type == null ? "application/octet-stream" : type;
    }
}
