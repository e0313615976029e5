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
import com.norvivel.app.part.entity.PartHotInfo;
import com.norvivel.app.retrofit.CommonObserver;
import com.norvivel.app.utils.AesEncryptUtil;

/**
 * 兼职精选页：上面热门列表（hotList，换一换再取一次），下面大家都在选（两列格子）。失败时回调拿到 null。
 */
public class PartFeaturePresenter extends BasePresenter {

    private IPartFeatureView mView;
    private Context mContext;

    public PartFeaturePresenter(IPartFeatureView view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    public RVAdapter getTopAdapter() {
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.part_home_presenter_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean data, int position) {
                loadIcon(holder, data);
                holder.setText(R.id.tv_job_title, data.getJobTitle());
                holder.setText(R.id.tv_job_salary, data.getSalary());
                holder.setText(R.id.tv_job_settlement, data.getSettlementType());
                holder.setText(R.id.tv_job_area, data.getWorkArea());
            }
        };
    }

    public RVAdapter getBottomAdapter() {
        return new RVAdapter<PartHotInfo.ListBean>(R.layout.part_act_presenter_item) {
            @Override
            protected void convert(ViewHolder holder, PartHotInfo.ListBean data, int position) {
                loadIcon(holder, data);
                holder.setText(R.id.tv_job_title, data.getJobTitle());
                holder.setText(R.id.tv_job_salary, data.getSalary());
            }
        };
    }

    private void loadIcon(RVAdapter.ViewHolder holder, PartHotInfo.ListBean data) {
        Glide.with(mContext).load(data.getJobIcon())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                .into((ImageView) holder.getView(R.id.iv_job_icon));
    }

    public void hotList() {
        execute(getService(PartService.class).hotList(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mView.featureInfo(parse(result));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
                mView.featureInfo(null);
            }
        });
    }

    public void detailEverybodySelect() {
        execute(getService(PartService.class).detailEverybodySelect(), new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                mView.everybodySelect(parse(result));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
                mView.everybodySelect(null);
            }
        });
    }

    private PartHotInfo parse(JSONObject result) {
        if (result.getIntValue("code") != 0) {
            mView.onError(result.getString("msg"));
            return null;
        }
        String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
        return JSONObject.parseObject(data, PartHotInfo.class);
    }
}
