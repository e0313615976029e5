/*
 * Data holder for one game's detail: name, icon path, description and a list of categories. Each
 * category carries a name, a type string and its task items, and an item may list ranking rows. It
 * is only getters and setters, so every field is null, or 0 for status, until set. Nothing here
 * checks the ranking type; readers compare the type string themselves.
 */
package com.norvivel.app.bean;

import java.util.List;

/**
 * 游戏详情：分类（type 为 "ranking_type" 时是排行奖励）及其任务项。
 */
public class GameDetailBean {
    private String name;
    private String iconPath;
    private String description;
    /**
     * Null until set; the setter stores the caller's list itself, so later changes to that list
     * show through the getter.
     */
    private List<CategoryListDTO> categoryList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<CategoryListDTO> getCategoryList() {
        return categoryList;
    }

    public void setCategoryList(List<CategoryListDTO> categoryList) {
        this.categoryList = categoryList;
    }

    /**
     * Static nested class, so it can be created without a GameDetailBean instance.
     */
    public static class CategoryListDTO {
        private String name;
        /**
         * Plain String; compare it with equals, since == on strings compares identity.
         */
        private String type;
        /**
         * Null until set, like every list in these beans.
         */
        private List<GameDetailListDTO> gameDetailList;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<GameDetailListDTO> getGameDetailList() {
            return gameDetailList;
        }

        public void setGameDetailList(List<GameDetailListDTO> gameDetailList) {
            this.gameDetailList = gameDetailList;
        }

        /**
         * One task item. Title, description, range and amount are all text, so any arithmetic on
         * amount needs parsing first.
         */
        public static class GameDetailListDTO {
            private String itemId;
            private String title;
            private String descInfo;
            private String taskRange;
            private String amount;
            /**
             * A primitive int, so an absent status reads as 0 and cannot be told apart from a real
             * 0.
             */
            private int status;
            /**
             * Null until set; items without ranking rows leave it unset.
             */
            private List<RankItems> rankItems;

            public String getItemId() {
                return itemId;
            }

            public void setItemId(String itemId) {
                this.itemId = itemId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDescInfo() {
                return descInfo;
            }

            public void setDescInfo(String descInfo) {
                this.descInfo = descInfo;
            }

            public String getTaskRange() {
                return taskRange;
            }

            public void setTaskRange(String taskRange) {
                this.taskRange = taskRange;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public List<RankItems> getRankItems() {
                return rankItems;
            }

            public void setRankItems(List<RankItems> rankItems) {
                this.rankItems = rankItems;
            }

            /**
             * One ranking row; rank, name and amount are strings, so sorting by rank as text puts
             * "10" before "2".
             */
            public static class RankItems {
                private String rank;
                private String name;
                private String amount;

                public String getRank() {
                    return rank;
                }

                public void setRank(String rank) {
                    this.rank = rank;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }
            }
        }
    }
}
