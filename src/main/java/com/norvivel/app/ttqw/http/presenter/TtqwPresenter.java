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
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.ttqw.entity.TtqwRankingInfo;
import com.norvivel.app.ttqw.http.ITtquView;
import com.norvivel.app.ttqw.http.TtquService;
import com.norvivel.app.utils.AesEncryptUtil;
import com.norvivel.app.utils.StringUtils;

/**
 * 答题首页：用户信息、收益排行、每日奖励。
 */
public class TtqwPresenter extends BasePresenter {
    private static final String KEY = "REPLACE_WITH_KEY";
    private Context mContext;
    private ITtquView mView;

    public TtqwPresenter(Context context, ITtquView view) {
        mContext = context;
        mView = view;
    }

    public RVAdapter getAdapter() {
        return new RVAdapter<TtqwRankingInfo.ListBean>(R.layout.ttqw_item_ranking) {
            @Override
            protected void convert(ViewHolder holder, TtqwRankingInfo.ListBean data, int position) {
                holder.setText(R.id.ttqw_tv_ranking, String.valueOf(data.getRanking()));
                holder.setText(R.id.ttqw_tv_rank_name, data.getNickName());
                holder.setText(R.id.ttqw_tv_income, StringUtils.conversion(data.getIncome() / 100f) + "元");
                Glide.with(mContext)
                        .load(data.getWechatAvatar())
                        .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_default_avatar))
                        .into((ImageView) holder.getView(R.id.ttqw_iv_rank_avatar));
            }
        };
    }

    private JSONObject decrypt(JSONObject result) {
        return JSONObject.parseObject(AesEncryptUtil.desEncrypt(result.getString("data"), KEY, getIv()));
    }

    public void getIndexInfo() {
        execute(getService(TtquService.class).getIndexInfo(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.getIntValue("code") != 0) {
                    mView.onError(result.getString("msg"));
                    return;
                }
                mView.indexInfo(JSONObject.toJavaObject(decrypt(result).getJSONObject("indexInfo"), IndexInfo.class));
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
        execute(getService(TtquService.class).getIncomeRanking(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.getIntValue("code") != 0) {
                    mView.onError(result.getString("msg"));
                    return;
                }
                TtqwRankingInfo info = JSONObject.toJavaObject(decrypt(result), TtqwRankingInfo.class);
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
        execute(getService(TtquService.class).everyDayReward(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.getIntValue("code") != 0) {
                    mView.onError(result.getString("msg"));
                    return;
                }
                JSONObject data = decrypt(result);
                mView.everyDayReward(data.getIntValue("integralTask"), data.getIntValue("isShowTask"));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
            }
        });
    }
}
