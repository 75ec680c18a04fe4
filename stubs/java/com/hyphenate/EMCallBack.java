// Stand-in for the IM SDK's EMCallBack: what a sign-in reports back.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onProgress(int progress, String status);

    void onError(int code, String error);
}
