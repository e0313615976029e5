package com.norvivel.app.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 广告配置接口的整个应答。
 */
public class AdvertisingConfigurationBean {
    private int code;
    private String msg;
    private JSONObject data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }
}
