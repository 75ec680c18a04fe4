/*
 * Static blocking helpers over OkHttp for a form POST, a multipart upload and a file download,
 * each using the client HttpClientProvider returns for the URL. Each method returns the response
 * body, or the file path, on success. On any failure it prints the stack trace and returns null,
 * so callers test for null rather than catch exceptions. The calls execute on the calling thread.
 */
package com.alralor.baseapp.http;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.alralor.baseapp.net.HttpClientProvider;
import com.alralor.baseapp.util.MimeUtils;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * http帮助类
 */
public class HttpUtil {

    /**
     * 网关地址（系统属性miaoju.gateway可改）
     */
    public static String getGatewayUrl() {
        // The gateway address is read from a system property on each call, with the built-in
        // default used when the property is unset.
        return System.getProperty("miaoju.gateway", "https://api.service.example/OpInterface/CallingInterface");
    }

    /**
     * 通过post得到返回的json
     */
    public static String post(String url, Map<String, String> params) {
        try {
            OkHttpClient client = HttpClientProvider.getClient(url);
            //创建一个Request
            FormBody.Builder builder = new FormBody.Builder();
            // Each map entry becomes one form field. Unlike upload, params must not be null here.
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(builder.build())
                    .build();
            //new call
            Call call = client.newCall(request);
            //执行请求
            Response response = call.execute();
            // A non-2xx response is closed, then an IOException is thrown and caught below, so the
            // method returns null.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            //获取返回数据 可以是String，bytes ,byteStream
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 上传
     *
     * @param url          上传地址
     * @param params       参数（Map）
     * @param files        (Map)
     * @param fileParamName 文件参数名
     */
    public static String upload(String url, Map<String, String> params, Map<String, File> files, String fileParamName) {
        try {
            OkHttpClient client = HttpClientProvider.getClient(url);
            MultipartBody.Builder mbody = new MultipartBody.Builder();
            mbody.setType(MultipartBody.FORM);
            // A null params or files map is simply skipped.
            if (params != null) {
                for (String key : params.keySet()) {
                    mbody.addFormDataPart(key, params.get(key));
                }
            }
            if (files != null) {
                // Each map key becomes the part's file name, while every part shares the
                // fileParamName field name. The content type is chosen by MimeUtils from the file
                // path.
                for (String path : files.keySet()) {
                    File file = files.get(path);
                    mbody.addFormDataPart(fileParamName, path, RequestBody.create(MediaType.parse(MimeUtils.getMimeType(file.getAbsolutePath())), file));
                }
            }
            Request request = new Request.Builder()
                    .url(url)
                    .post(mbody.build())
                    .build();
            //new call
            Call call = client.newCall(request);
            //执行请求
            Response response = call.execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            //获取返回数据 可以是String，bytes ,byteStream
            return response.body().string();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * 下载
     */
    public static String download(String url, String filePath) {
        try {
            OkHttpClient client = HttpClientProvider.getClient(url);
            // A plain GET with no extra headers.
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            // Try-with-resources closes both streams. Any existing file at filePath is overwritten
            // from the start.
            try (InputStream is = response.body().byteStream();
                 FileOutputStream os = new FileOutputStream(filePath)) {
                byte[] buf = new byte[1024];
                int len;
                while ((len = is.read(buf)) != -1)
                    os.write(buf, 0, len);
            } catch (IOException e) {
                // 不留下写了一半的文件
                new File(filePath).delete();
                // Rethrown after deleting, so the outer catch prints it and the method returns
                // null.
                throw e;
            }
            return filePath;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

}
