/*
 * Runnable that sends one request through a gateway. It serializes the builder params to JSON,
 * encrypts them with DES in ECB mode and adds an MD5 token. It then posts them as form fields
 * together with the real target url. With caching on, any cached response is first delivered
 * through onCache, then the network result through onSuccess, and that result is stored under the
 * same key. Every callback runs on whichever thread runs run().
 */
package com.alralor.baseapp.http;

import android.content.Context;

import com.alralor.baseapp.net.cache.CacheManager;
import com.alralor.baseapp.util.DesUtils;
import com.alralor.baseapp.util.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * json请求任务
 */
public class JsonRequestTask extends BaseRequestTask {
    /**
     * 私有构造函数
     */
    private JsonRequestTask(JsonRequestBuilder builder) {
        this.context = builder.context;
        this.url = builder.url;
        // Params are serialized once, at build time, so later addParam calls on the builder don't
        // change this task.
        this.parameters = gson.toJson(builder.params);
        this.callback = builder.callback;
        this.cacheEnabled = builder.cacheEnabled;
        this.requestId = builder.requestId;
    }

    @Override
    public void run() {
        String parameterEncode = DesUtils.encryptDesEcb(parameters, "YOUR_KEY");
        // The token is an MD5 over the encrypted params with the same key string joined on both
        // sides.
        String token = DesUtils.md5("YOUR_KEY" + parameterEncode + "YOUR_KEY");
        Map<String, String> params = new HashMap();
        // This local url is the gateway address, which shadows the field. this.url is the target
        // path sent as the "url" field.
        String url = HttpUtil.getGatewayUrl();
        //构造post参数
        params.put("url", this.url);
        params.put("parameter", parameterEncode);
        params.put("accesstoken", token);
        //拼接缓存key
        StringBuilder key = new StringBuilder();
        key.append(url);
        key.append(this.url);
        key.append(parameterEncode);
        key.append(token);

        if (cacheEnabled) {
            //先取缓存，在请求网络
            String json = CacheManager.getInstance(context).get(key.toString());
            // A missing or empty cache entry produces no onCache call.
            if (!FileUtils.isEmpty(json)) {
                callback.onCache(this.url, requestId, json);
            }
        }

        // The network check comes after the cache read, so an offline caller still gets cached
        // data before onError.
        if (!FileUtils.isNetworkAvailable(context)) {
            callback.onError(this.url, requestId, "请检查网络");
            return;
        }
        String result = HttpUtil.post(url, params);
        // A null from HttpUtil.post, which covers every failure, and an empty body both become the
        // server error message.
        if (FileUtils.isEmpty(result)) {
            callback.onError(this.url, requestId, "服务器异常");
        } else {
            //返回成功
            callback.onSuccess(this.url, requestId, result);
            //写缓存
            if (cacheEnabled) {
                // Only successful results are written. A failed request leaves any earlier cached
                // entry in place.
                CacheManager.getInstance(context).put(result, key.toString());
            }
        }
    }

    /**
     * 传递参数（使用建造者 模式进行 参数传递）
     */
    public static class JsonRequestBuilder {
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
         * 是否写缓存
         */
        private boolean cacheEnabled = false;
        /**
         * 请求ID
         */
        private int requestId = 0;

        /**
         * 构造函数
         */
        public JsonRequestBuilder(Context context) {
            this.context = context;
            // params starts empty, so addParam never needs a null check. A request with no params
            // is serialized as "{}".
            params = new HashMap<>();
        }

        /**
         * 设置请求地址
         */
        public JsonRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        /**
         * 添加参数
         */
        public JsonRequestBuilder addParam(String k, Object v) {
            // Adding the same key again replaces the earlier value.
            params.put(k, v);
            return this;
        }

        /**
         * 设置回调函数
         */
        public JsonRequestBuilder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * 设置是否使用缓存
         */
        public JsonRequestBuilder setCacheEnabled(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        /**
         * 设置请求Id
         */
        public JsonRequestBuilder setRequestId(int requestId){
            this.requestId = requestId;
            return this;
        }

        /**
         * 生成对象
         */
        public JsonRequestTask build() {
            return new JsonRequestTask(this);
        }
    }
}
