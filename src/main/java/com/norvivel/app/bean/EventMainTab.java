/*
 * Event carrying the main bottom-tab index, fixed at construction with no setter.
 */
package com.norvivel.app.bean;

/**
 * EventBus 事件：切换主页底部标签。
 */
public class EventMainTab {
    private int tabIndex;

    public EventMainTab(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
