package com.norvivel.app.bean;

/**
 * 每日赚游戏列表（EveryDayView.gameList 的参数；页面不读其字段）。
 */
public class GameListBean {
}
