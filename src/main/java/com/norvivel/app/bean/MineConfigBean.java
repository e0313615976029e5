/*
 * Holds the Mine page configuration from the backend; MineNewFragment parses it with fastjson and
 * stores it on ZjswApplication, and list4 supplies the rows of the settings screen.
 */
package com.norvivel.app.bean;

import java.util.List;

/**
 * 我的页配置：list4 为设置页的行。
 */
public class MineConfigBean {
    private List<List4Bean> list4;

    public List<List4Bean> getList4() {
        return list4;
    }

    public void setList4(List<List4Bean> list4) {
        this.list4 = list4;
    }

    /**
     * One settings row: a display name, an icon reference and the url the row points to.
     */
    public static class List4Bean {
        private String name;
        private String icon;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
