// Stand-in for the share SDK's PlatformConfig: the plain share stand-in needs no app keys.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }
}
