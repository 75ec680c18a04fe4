/*
 * Wraps the Umeng social library to register the WEIXIN platform credentials and to share plain
 * text to that platform.
 */
package com.dalletra.miaoju.d;

import android.app.Activity;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareUtil {

    public static void initWeixin(){
        // Run before shareText so the WEIXIN platform has its app id and secret registered with
        // PlatformConfig.
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
    }
    
    public static void shareText(Activity context, UMShareListener listener, String content){
        // The Activity hosts the share flow, and the listener receives its result callbacks.
        new ShareAction(context)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(listener)
                .withText(content)
                .share();
    }
    
}
