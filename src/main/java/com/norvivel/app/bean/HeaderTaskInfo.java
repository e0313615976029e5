/*
 * Data holder for the home header. The two column lists and the manual list share one item type,
 * and the banner list has its own. ListBean.type is an Integer while BannerListBean.type is a
 * String, so the two are compared differently.
 */
package com.norvivel.app.bean;

import java.util.List;

/**
 * 首页头部栏目、轮播和客服入口。
 */
public class HeaderTaskInfo {
    private List<ListBean> firstColumnList;
    private List<ListBean> secondColumnList;
    private List<BannerListBean> bannerList;
    /**
     * Reuses ListBean, so manual entries carry the same name, image, url and type fields as the
     * column entries.
     */
    private List<ListBean> manualList;

    public List<ListBean> getFirstColumnList() {
        return firstColumnList;
    }

    public void setFirstColumnList(List<ListBean> firstColumnList) {
        // Stores the caller's list itself, not a copy.
        this.firstColumnList = firstColumnList;
    }

    public List<ListBean> getSecondColumnList() {
        return secondColumnList;
    }

    public void setSecondColumnList(List<ListBean> secondColumnList) {
        this.secondColumnList = secondColumnList;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        // Same reference rule: later edits to the passed list show through getBannerList.
        this.bannerList = bannerList;
    }

    public List<ListBean> getManualList() {
        return manualList;
    }

    public void setManualList(List<ListBean> manualList) {
        this.manualList = manualList;
    }

    /**
     * Static nested class, so it can be created without a HeaderTaskInfo instance.
     */
    public static class ListBean {
        private String name;
        private String imgPath;
        private String url;
        /**
         * Boxed Integer, so an absent type reads as null; unboxing it into an int then throws
         * NullPointerException.
         */
        private Integer type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }

    /**
     * Has no image field, unlike ListBean.
     */
    public static class BannerListBean {
        private String name;
        private String url;
        /**
         * String type; compare it with equals, not ==.
         */
        private String type;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
