// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: keeps the
// WeChat app id (read by ShareAction) and secret it is given.
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinId;
    private static String weixinSecret;

    public static void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }
}
