/*
 * Base fragment that takes the host activity as its context on attach, calls initData once the
 * activity is created, and funnels request callbacks into overridable hooks. Fresh and cached
 * responses both pass through onRequestSuccess to handleResponse, while errors go to
 * onRequestError. Because those callbacks arrive off the main thread, subclasses post results with
 * sendMessage and update views in handleMessage.
 */
package com.alralor.baseapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.alralor.baseapp.http.BaseRequestTask;
import com.google.gson.Gson;

/**
 * Fragment基类：请求回调在请求线程中执行，界面更新经handler交给handleMessage
 */
public abstract class IBaseFragment extends Fragment implements View.OnClickListener, BaseRequestTask.ResultCallback {

    protected Context context = null;
    protected Activity activity = null;
    protected Gson gson = new Gson();
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread no matter which thread
     * called sendMessage.
     */
    protected Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            IBaseFragment.this.handleMessage(msg);
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Both fields stay null until attach, so showToast needs an attached fragment.
        this.context = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By now the activity's onCreate has finished and the fragment's view exists, so initData
        // may touch either.
        initData(savedInstanceState);
    }

    public void initData(Bundle bundle) {
    }

    public void handleMessage(Message msg) {
    }

    public void showToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void sendMessage(int what, Object obj) {
        handler.obtainMessage(what, obj).sendToTarget();
    }

    @Override
    public void onSuccess(String url, int requestId, String json) {
        onRequestSuccess(url, requestId, json);
    }

    @Override
    public void onCache(String url, int requestId, String json) {
        onRequestSuccess(url, requestId, json);
    }

    @Override
    public void onError(String url, int requestId, String msg) {
        onRequestError(url, requestId, msg);
    }

    public void onRequestStart(String url, int requestId, String response) {
    }

    public void onRequestSuccess(String url, int requestId, String response) {
        handleResponse(url, requestId, response);
    }

    public void handleResponse(String url, int requestId, String response) {
    }

    public void onRequestFail(String url, int requestId, String response) {
    }

    public void onRequestError(String url, int requestId, String response) {
    }
}
