/*
 * Runnable that uploads files through the same gateway as the JSON task. Builder params are
 * DES-encrypted, signed with an MD5 token and sent as form fields naming the target url. Every
 * added file is sent as a multipart part under one shared field name. There is no cache: after a
 * network check it calls onSuccess with the response body or onError with a message.
 */
package com.alralor.baseapp.http;

import android.content.Context;
import android.text.TextUtils;

import com.alralor.baseapp.util.DesUtils;
import com.alralor.baseapp.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 上传请求任务
 */
public class MultipartRequestTask extends BaseRequestTask {

    /**
     * 文件
     */
    private Map<String, File> files = null;
    /**
     * 文件参数名
     */
    private String fileParamName = "filename";

    /**
     * 构造函数
     */
    private MultipartRequestTask(MultipartRequestBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        // Serialized once here, so later builder changes don't reach this task. cacheEnabled is
        // never set and stays false.
        this.parameters = gson.toJson(builder.params);
        this.callback = builder.callback;
        this.files = builder.files;
        this.requestId = builder.requestId;
        if(!TextUtils.isEmpty(builder.fileParamName)) {
            this.fileParamName = builder.fileParamName;
        }
    }

    @Override
    public void run() {
        String parameterEncode = DesUtils.encryptDesEcb(parameters, "YOUR_KEY");
        String token = DesUtils.md5("YOUR_KEY" + parameterEncode + "YOUR_KEY");
        // The same three fields as the JSON task, posted to the gateway address rather than to
        // this.url.
        HashMap<String, String> params = new HashMap<>();
        String url = HttpUtil.getGatewayUrl();
        //构造post参数
        params.put("url", this.url);
        params.put("parameter", parameterEncode);
        params.put("accesstoken", token);
        // Unlike the JSON task, no cached data is offered before a network error is reported.
        if (!FileUtils.isNetworkAvailable(context)) {
            callback.onError(this.url, requestId, "请检查网络");
            return;
        }
        String result = HttpUtil.upload(url, params, files, fileParamName);
        // Null from HttpUtil.upload, which covers every failure, and an empty body both become the
        // server error message.
        if (FileUtils.isEmpty(result)) {
            callback.onError(this.url, requestId, "服务器异常");
        } else {
            //返回成功
            callback.onSuccess(this.url, requestId, result);
        }
    }

    /**
     * 传递参数（使用建造者 模式进行 参数传递）
     */
    public static class MultipartRequestBuilder {
        /**
         * 上下文
         */
        private Context context = null;
        /**
         * 请求地址
         */
        private String url = null;
        /**
         * 请求参数
         */
        private Map<String, Object> params = null;
        /**
         * 回调类
         */
        private ResultCallback callback = null;
        /**
         * 文件
         */
        private Map<String, File> files = null;
        /**
         * 文件参数名
         */
        private String fileParamName = null;

        /**
         * 请求id
         */
        private int requestId = 0;

        /**
         * 构造函数
         */
        public MultipartRequestBuilder(Context context) {
            this.context = context;
            params = new HashMap<>();
            // Both maps start empty, so build() without addFile sends only the form fields.
            files = new HashMap<>();
        }

        /**
         * 设置请求地址
         */
        public MultipartRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 添加参数
         */
        public MultipartRequestBuilder addParam(String k, Object v) {
            params.put(k, v);
            return this;
        }

        /**
         * 设置回调函数
         */
        public MultipartRequestBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 添加文件
         */
        public MultipartRequestBuilder addFile(String fileName, File file) {
            // The key becomes the part's file name. Adding the same name again replaces the
            // earlier file.
            files.put(fileName, file);
            return this;
        }

        /**
         * 生成对象
         */
        public MultipartRequestTask build() {
            return new MultipartRequestTask(this);
        }
    }
}
