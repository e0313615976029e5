// Stand-in for the Umeng share SDK's PlatformConfig, which is not served: called members only.
package com.umeng.socialize;

public class PlatformConfig {
    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
