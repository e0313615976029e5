package com.norvivel.app.bean;

/**
 * 每日赚游戏分类（EveryDayView.gameType 的参数；页面不读其字段）。
 */
public class GameTypeBean {
}
