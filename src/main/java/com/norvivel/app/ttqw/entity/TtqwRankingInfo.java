/*
 * Data holder for the income leaderboard, filled by fastjson from the response payload. It holds a
 * list of entries, each with a rank, a nickname, an avatar URL and an income in cents.
 */
package com.norvivel.app.ttqw.entity;

import java.util.List;

/**
 * 收益排行榜：income 单位为分。
 */
public class TtqwRankingInfo {
    /**
     * Null when the payload has no list; TtqwPresenter treats null and empty alike as no ranking.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int ranking;
        private String nickName;
        private String wechatAvatar;
        /**
         * Cents. It is divided by 100 for display, so 12345 becomes 123.45 before formatting.
         */
        private int income;

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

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

        public int getIncome() {
            return income;
        }

        public void setIncome(int income) {
            this.income = income;
        }
    }
}
