/*
 * Event carrying the earn-page tab index; it has no setter, so the index is fixed at construction.
 */
package com.norvivel.app.bean;

/**
 * EventBus 事件：切换赚钱页的标签（0 游戏分类，1 应用分类）。
 */
public class EventEarnTab {
    private int tabIndex;

    public EventEarnTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
