// Stand-in for the share SDK's ShareAction: a plain share service that keeps the last shared text and
// platform (readable through the static getters) and tells the listener the platform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareAction {

    private static String lastSharedText = null;
    private static SHARE_MEDIA lastSharedPlatform = null;

    private SHARE_MEDIA platform = null;
    private UMShareListener listener = null;
    private String text = null;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public void share() {
        lastSharedText = text;
        lastSharedPlatform = platform;
        if (listener != null) {
            // Reports success at once, before share returns, and never fails, unlike the SDK's
            // round trip through the platform.
            listener.onResult(platform);
        }
    }

    public static String getLastSharedText() {
        return lastSharedText;
    }

    public static SHARE_MEDIA getLastSharedPlatform() {
        return lastSharedPlatform;
    }
}
