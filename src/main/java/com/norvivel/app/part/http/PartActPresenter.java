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

import io.reactivex.Observable;

/**
 * 兼职发现页：活动列表（detailTag）和职位列表（positions），两列格子。失败时回调拿到 null。
 */
public class PartActPresenter extends BasePresenter {

    private Context mContext;
    private IPartActView mView;

    public PartActPresenter(Context context, IPartActView view) {
        this.mContext = context;
        this.mView = view;
    }

    public RVAdapter getAdapter() {
        return new RVAdapter<PartHomeInfo.ListBean>(R.layout.part_act_presenter_item) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean data, int position) {
                Glide.with(mContext).load(data.getJobIcon())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into((ImageView) holder.getView(R.id.iv_job_icon));
                holder.setText(R.id.tv_job_title, data.getJobTitle());
                holder.setText(R.id.tv_job_salary, data.getSalary());
            }
        };
    }

    public void detailTag(int tagId) {
        load(getService(PartService.class).detailTag(tagId));
    }

    public void positions() {
        load(getService(PartService.class).positions());
    }

    private void load(Observable<JSONObject> observable) {
        execute(observable, new CommonObserver<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                if (result.getIntValue("code") != 0) {
                    mView.onError(result.getString("msg"));
                    mView.getFindInfo(null);
                    return;
                }
                String data = AesEncryptUtil.desEncrypt(result.getString("data"), "YOUR_AES_KEY", getIv());
                mView.getFindInfo(JSONObject.parseObject(data, PartHomeInfo.class));
            }

            @Override
            public void onFail(String message) {
                mView.onError(message);
                mView.getFindInfo(null);
            }
        });
    }
}
