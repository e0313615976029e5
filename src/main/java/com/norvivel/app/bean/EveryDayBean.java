/*
 * Data holder for the daily earning list; each entry has name, icon, description, reward text, a
 * join value and a url.
 */
package com.norvivel.app.bean;

import java.util.List;

/**
 * 每日赚列表。
 */
public class EveryDayBean {
    /**
     * Stays null until setList is called, so readers must handle a missing list.
     */
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        // Stores the given list itself, so later changes to it show through getList.
        this.list = list;
    }

    public static class ListDTO {
        private String name;
        private String icon;
        private String description;
        private String reward;
        /**
         * A primitive int, so an absent value reads as 0, while the String fields read null.
         */
        private int join;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getReward() {
            return reward;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public int getJoin() {
            return join;
        }

        public void setJoin(int join) {
            this.join = join;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
