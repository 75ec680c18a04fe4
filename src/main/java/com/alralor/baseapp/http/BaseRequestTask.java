/*
 * Shared base for request tasks that run on a worker thread. Subclasses fill these fields from
 * their builders. Their run() then reports through ResultCallback, passing the target url and
 * requestId so that one callback object can tell several requests apart.
 */
package com.alralor.baseapp.http;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 请求任务抽象类
 */
public abstract class BaseRequestTask implements Runnable {

    protected Gson gson = new Gson();
    /**
     * 上下文
     */
    protected Context context = null;
    /**
     * 请求地址
     */
    protected String url = null;
    /**
     * 请求参数
     */
    protected String parameters = null;
    /**
     * 回调类
     */
    protected ResultCallback callback = null;
    /**
     * 是否写缓存
     */
    protected boolean cacheEnabled = false;
    /**
     * 请求ID
     */
    protected int requestId = 0;

    public interface ResultCallback {
        public void onSuccess(String url, int requestId, String json);
        public void onCache(String url, int requestId, String json);

        public void onError(String url, int requestId, String msg);
    }
}
