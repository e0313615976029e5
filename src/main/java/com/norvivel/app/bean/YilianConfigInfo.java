/*
 * Serializable configuration for a timed gold-earning cycle. It holds timing values, today's
 * earned gold, a daily cap, a default amount, and a list of ListBean entries. Each entry pairs the
 * gold earned per cycle with the amount shown above the head. Everything is plain state with
 * getters and setters, and no field is checked or derived, so callers must apply the cap and
 * choose an entry themselves.
 */
package com.norvivel.app.bean;

import java.io.Serializable;
import java.util.List;

public class YilianConfigInfo implements Serializable {

    private int circleTime;          // 循环一次 的时间
    private int todayGold;             // 今日已获取金币
    private int effectiveTime;         // 有效的时间
    private int dayLimitGold;          // 每日上限阈值
    private int defaultGold;           // 缺省金币数
    /**
     * Null when the object is built with the no-argument constructor and the list is never set, so
     * callers should check before iterating.
     */
    private List<ListBean> list;        // 倍率列表

    public YilianConfigInfo() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through getList.
     */
    public YilianConfigInfo(int circleTime, int todayGold, int effectiveTime, int dayLimitGold, int defaultGold, List<ListBean> list) {
        this.circleTime = circleTime;
        this.todayGold = todayGold;
        this.effectiveTime = effectiveTime;
        this.dayLimitGold = dayLimitGold;
        this.defaultGold = defaultGold;
        this.list = list;
    }

    public int getCircleTime() {
        return circleTime;
    }

    public void setCircleTime(int circleTime) {
        this.circleTime = circleTime;
    }

    public int getTodayGold() {
        return todayGold;
    }

    public void setTodayGold(int todayGold) {
        this.todayGold = todayGold;
    }

    public int getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(int effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public int getDayLimitGold() {
        return dayLimitGold;
    }

    public void setDayLimitGold(int dayLimitGold) {
        this.dayLimitGold = dayLimitGold;
    }

    public int getDefaultGold() {
        return defaultGold;
    }

    public void setDefaultGold(int defaultGold) {
        this.defaultGold = defaultGold;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One entry of the multiplier list. The two amounts are independent fields, so the shown
     * amount need not equal what a cycle grants.
     */
    public static class ListBean implements Serializable {

        private int circleGold;  // 一次 获取的数量
        private int headGold;    // 头顶 显示的数量

        public ListBean() {
        }

        public ListBean(int circleGold, int headGold) {
            this.circleGold = circleGold;
            this.headGold = headGold;
        }

        public int getCircleGold() {
            return circleGold;
        }

        public void setCircleGold(int circleGold) {
            this.circleGold = circleGold;
        }

        public int getHeadGold() {
            return headGold;
        }

        public void setHeadGold(int headGold) {
            this.headGold = headGold;
        }
    }
}
