// Stand-in for the share SDK's SHARE_MEDIA: the share platforms (only the one the app names).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
