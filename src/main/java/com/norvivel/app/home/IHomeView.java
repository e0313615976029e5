/*
 * Callback surface the home presenters use to hand each home request's result to the screen, one
 * method per reply, on top of the shared IBaseView callbacks.
 */
package com.norvivel.app.home;

import com.norvivel.app.base.IBaseView;
import com.norvivel.app.bean.HeaderTaskInfo;
import com.norvivel.app.bean.HomeCashInfo;
import com.norvivel.app.bean.HomeDiamondInfo;
import com.norvivel.app.bean.HomeGoldInfo;
import com.norvivel.app.bean.HomeLetoInfo;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.bean.RecommendTaskInfo;
import com.norvivel.app.bean.SignListBean;

import java.util.List;

/**
 * 首页回调：HomePresenter / HomeRedPresenter 把各个接口的结果交给首页。
 */
public interface IHomeView extends IBaseView {

    void indexInfo(IndexInfo indexInfo);

    void taskInfo(RecommendTaskInfo recommendTaskInfo);

    /**
     * The header data arrives already split, so the view receives the two task groups, the banners
     * and the rank list as four separate lists.
     */
    void headerTaskInfo(List<HeaderTaskInfo.ListBean> firstList, List<HeaderTaskInfo.ListBean> secondList,
                        List<HeaderTaskInfo.BannerListBean> bannerList, List<HeaderTaskInfo.ListBean> rankList);

    void getRewardSuccess();

    void signListSuccess(SignListBean signListBean);

    void everyDayReward(int number, int isReward);

    void incentiveVideoShow(int isShow, int countState, long disTime);

    void goldTaskSuccess(HomeGoldInfo homeGoldInfo);

    void diamondTaskSuccess(HomeDiamondInfo homeDiamondInfo);

    void letoTaskSuccess(HomeLetoInfo homeLetoInfo);

    void withdrawGeniusListSuccess(HomeCashInfo homeCashInfo);
}
