package com.norvivel.app.part.http;

import android.content.Context;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.norvivel.app.R;
import com.norvivel.app.adapter.RVAdapter;
import com.norvivel.app.base.BasePresenter;
import com.norvivel.app.part.entity.PartHomeInfo;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.utils.AesEncryptUtil;

/**
 * 兼职首页：轮播（detailTag 1）和推荐列表（recList）。失败时回调拿到 null。
 */
public class PartHomePresenter extends BasePresenter {
    private static final int TAG_BANNER = 1;

    private IPartHomeView mView;
    private Context mContext;

    public PartHomePresenter(IPartHomeView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    public RVAdapter getAdapter() {
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.part_home_presenter_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean data, int position) {
                Glide.with(mContext).load(data.getJobIcon())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into((ImageView) holder.getView(R.id.iv_job_icon));
                holder.setText(R.id.tv_job_title, data.getJobTitle());
                holder.setText(R.id.tv_job_salary, data.getSalary());
                holder.setText(R.id.tv_job_settlement, data.getSettlementType());
                holder.setText(R.id.tv_job_area, data.getWorkArea());
            }
        };
    }

    public void detailTag() {
        execute(getService(PartService.class).detailTag(TAG_BANNER), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mView.getBannerInfo(parse(result));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
                mView.getBannerInfo(null);
            }
        });
    }

    public void recList() {
        execute(getService(PartService.class).recList(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mView.getHomeInfo(parse(result));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
                mView.getHomeInfo(null);
            }
        });
    }

    private PartHomeInfo parse(JSONObject result) {
        if (result.getIntValue("code") != 0) {
            mView.onError(result.getString("msg"));
            return null;
        }
        String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
        return JSONObject.parseObject(data, PartHomeInfo.class);
    }
}
