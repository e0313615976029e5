/*
 * Callbacks through which a screen receives game type results and pages of the game list, each
 * page flagged as coming from a pull-to-refresh or not.
 */
package com.norvivel.app.earnMoney;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.bean.GameListBean;
import com.norvivel.app.bean.GameTypeBean;

public interface EveryDayView extends IBaseView {
    void gameType(GameTypeBean bean);

    void gameList(GameListBean bean, boolean isPullRefresh);
}
