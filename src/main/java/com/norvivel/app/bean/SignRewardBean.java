/*
 * Serializable holder for one reward: its type, a multiplier, the base and extra amounts kept as
 * strings, and a callback method name. NewRedPaperDialog reads the type and the base amount to
 * format the reward and report it.
 */
package com.norvivel.app.bean;

import java.io.Serializable;

public class SignRewardBean implements Serializable {

    private String reward_type;
    private int multiple;
    /**
     * Kept as text. NewRedPaperDialog parses it with Integer.parseInt when the reward type is "1",
     * so it must then hold plain integer digits.
     */
    private String num;
    private String extra_num;
    private String callback_method;

    public SignRewardBean() {
    }

    /**
     * Fills every field in one step. The no-argument constructor leaves the strings null and
     * multiple at 0.
     */
    public SignRewardBean(String rewardType, int multiple, String num, String extraNum, String callBackMethod) {
        this.reward_type = rewardType;
        this.multiple = multiple;
        this.num = num;
        this.extra_num = extraNum;
        this.callback_method = callBackMethod;
    }

    public String getReward_type() {
        return reward_type;
    }

    public void setReward_type(String reward_type) {
        this.reward_type = reward_type;
    }

    public int getMultiple() {
        return multiple;
    }

    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getExtra_num() {
        return extra_num;
    }

    public void setExtra_num(String extra_num) {
        this.extra_num = extra_num;
    }

    public String getCallback_method() {
        return callback_method;
    }

    public void setCallback_method(String callback_method) {
        this.callback_method = callback_method;
    }
}
