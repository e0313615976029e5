/*
 * View callbacks for the quiz home screen: index info, the income ranking (null when there is
 * none) and the daily reward, with errors reported through the onError inherited from IBaseView.
 */
package com.norvivel.app.ttqw.http;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.ttqw.entity.TtqwRankingInfo;

public interface ITtquView extends IBaseView {

    void indexInfo(IndexInfo indexInfo);

    void rankInfo(TtqwRankingInfo rankInfo);

    /**
     * @param integralTask 奖励金额（单位：分）
     * @param isShowTask   1 时显示每日奖励
     */
    void everyDayReward(float integralTask, int isShowTask);
}
