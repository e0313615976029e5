/*
 * Loads the quiz home screen's data and pushes it to an ITtquView. Each load method requests an
 * endpoint through the base presenter's getService and execute. The response goes to a
 * DataObserver built with KEY, which calls onData with a string payload. The method parses that
 * payload with fastjson and calls the matching view method, while failures go to the view's
 * onError. getAdapter supplies a RecyclerView adapter that renders ranking entries with Glide
 * avatars.
 */
package com.norvivel.app.ttqw.http.presenter;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BasePresenter;
import com.norvivel.app.bean.IndexInfo;
import com.norvivel.app.retrofit.DataObserver;
import com.norvivel.app.ttqw.entity.TtqwRankingInfo;
import com.norvivel.app.ttqw.http.ITtquView;
import com.norvivel.app.ttqw.http.TtquService;
import com.norvivel.app.utils.StringUtils;

/**
 * 答题首页：用户信息、收益排行、每日奖励。
 */
public class TtqwPresenter extends BasePresenter {
    /**
     * Passed to every DataObserver here; all three endpoints share it.
     */
    private static final String KEY = "REPLACE_WITH_KEY";
    private Context mContext;
    private ITtquView mView;

    public TtqwPresenter(Context context, ITtquView view) {
        mContext = context;
        mView = view;
    }

    /**
     * Each call builds a fresh adapter with no data, so keep the one you get.
     */
    public RVAdapter getAdapter() {
        return new RVAdapter<TtqwRankingInfo.ListBean>(R.layout.ttqw_item_ranking) {
            @Override
            protected void convert(ViewHolder holder, TtqwRankingInfo.ListBean data, int position) {
                holder.setText(R.id.ttqw_tv_ranking, String.valueOf(data.getRanking()));
                holder.setText(R.id.ttqw_tv_rank_name, data.getNickName());
                // Income is in cents: 1234 becomes 12.34f before StringUtils.conversion formats it
                // and the yuan suffix is appended.
                holder.setText(R.id.ttqw_tv_income, StringUtils.conversion(data.getIncome() / 100f) + "元");
                // Loaded with the presenter's context, circle-cropped, with the default avatar
                // shown while loading.
                Glide.with(mContext)
                        .load(data.getWechatAvatar())
                        .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_default_avatar))
                        .into((ImageView) holder.getView(R.id.ttqw_iv_rank_avatar));
            }
        };
    }

    public void getIndexInfo() {
        execute(getService(TtquService.class).getIndexInfo(), new DataObserver(KEY) {
            @Override
            public void onData(String data) {
                // Only the nested indexInfo object is mapped to IndexInfo; other fields in the
                // payload are ignored.
                mView.indexInfo(JSONObject.toJavaObject(JSONObject.parseObject(data).getJSONObject("indexInfo"), IndexInfo.class));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }

    /**
     * 没有排行数据时回调 rankInfo(null)，页面隐藏排行区。
     */
    public void getIncomeRanking() {
        execute(getService(TtquService.class).getIncomeRanking(), new DataObserver(KEY) {
            @Override
            public void onData(String data) {
                TtqwRankingInfo info = JSONObject.toJavaObject(JSONObject.parseObject(data), TtqwRankingInfo.class);
                // A null list and an empty list both collapse to null, so the view has a single
                // no-data case; for example {"list":[]} yields rankInfo(null).
                if (info == null || info.getList() == null || info.getList().isEmpty()) {
                    info = null;
                }
                mView.rankInfo(info);
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }

    public void everyDayReward() {
        execute(getService(TtquService.class).everyDayReward(), new DataObserver(KEY) {
            @Override
            public void onData(String data) {
                JSONObject json = JSONObject.parseObject(data);
                // getIntValue yields 0 for a missing field, so an absent isShowTask means the
                // reward is not shown. The int amount is widened to the view's float parameter and
                // is still in cents.
                mView.everyDayReward(json.getIntValue("integralTask"), json.getIntValue("isShowTask"));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }
}
