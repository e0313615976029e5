/*
 * Serializable holder of a user's bind status: two flag values kept as strings plus a phone
 * number, each with a plain getter and setter.
 */
package com.norvivel.app.bean;

import java.io.Serializable;

public class WechatBindInfo implements Serializable {
    /**
     * The flags are strings, not booleans, so callers compare text values. Unset fields stay null.
     */
    private String isOauthYn;
    private String isBindPhone;
    private String phone;

    public String getIsOauthYn() {
        return isOauthYn;
    }

    public void setIsOauthYn(String isOauthYn) {
        this.isOauthYn = isOauthYn;
    }

    public String getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(String isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
