/*
 * Carries only the numeric code of the advertising configuration response.
 */
package com.norvivel.app.bean;

/**
 * 广告配置接口的整个应答。
 */
public class AdvertisingConfigurationBean {
    private int code;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
