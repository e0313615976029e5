package com.norvivel.app.mine;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.bean.MineConfigBean;

/**
 * 我的页回调：会员信息和我的页配置。
 */
public interface IMineView extends IBaseView {

    void indexInfo(IndexInfo indexInfo);

    void mineConfig(MineConfigBean mineConfigBean);
}
