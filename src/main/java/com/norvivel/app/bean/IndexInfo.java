/*
 * Carries the member's home-page figures, from nickname, avatar and member id to gold, balance and
 * the income counters, and MineNewFragment reads it to fill its header. Being Serializable, an
 * instance can be put into a Bundle or Intent extra, provided every field stays serializable.
 */
package com.norvivel.app.bean;

import java.io.Serializable;

/**
 * 用户首页信息（indexInfo）：金额单位为分。
 */
public class IndexInfo implements Serializable {
    private String nickName;
    private String wechatAvatar;
    private String memberId;
    private int gold;
    /**
     * Balance in cents. MineNewFragment divides it by 100.0, so 1234 is shown as 12.34 and 250 as
     * 2.5.
     */
    private int balance;
    private int todayGold;
    /**
     * Today's and total income follow the same cents unit as the balance, so they also need
     * dividing by 100 for display.
     */
    private int todayIncome;
    private int totalIncome;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getWechatAvatar() {
        return wechatAvatar;
    }

    public void setWechatAvatar(String wechatAvatar) {
        this.wechatAvatar = wechatAvatar;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(int todayIncome) {
        this.todayIncome = todayIncome;
    }

    public int getTotalIncome() {
        return totalIncome;
    }

    public void setTotalIncome(int totalIncome) {
        this.totalIncome = totalIncome;
    }
}
