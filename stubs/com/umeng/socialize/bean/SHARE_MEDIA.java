// Stand-in for the Umeng share SDK's SHARE_MEDIA, which is not served: called members only.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
