/*
 * Shared base for the part-time presenters: it builds the job-row RecyclerView adapter and runs
 * list requests. A list reply is decrypted, parsed into the requested class and handed to a
 * callback. Subclasses call load with a PartService observable, a target class and a view method
 * reference, so one helper covers every list. Failures reach both the view's onError and the
 * callback, which must therefore accept null.
 */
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
import com.norvivel.app.base.IBaseView;
import com.norvivel.app.part.entity.PartHomeInfo;
import com.norvivel.app.retrofit.DataObserver;

import io.reactivex.Observable;

/**
 * 兼职页面的 Presenter 基类：职位条目的适配器和列表请求。
 */
public class PartPresenter extends BasePresenter {

    /**
     * Package-private so subclass method references such as mView::featureInfo fit the last
     * parameter of load.
     */
    interface OnList<T> {
        void onList(T info);
    }

    private Context mContext;
    private IBaseView mBaseView;

    PartPresenter(Context context, IBaseView view) {
        mContext = context;
        mBaseView = view;
    }

    /**
     * 职位条目：图标、标题、薪资；part_home_presenter_item 还有结算方式和地区
     */
    RVAdapter jobAdapter(final int layoutId) {
        return new RVAdapter<PartHomeInfo.ListBean>(layoutId) {
            @Override
            protected void convert(ViewHolder holder, PartHomeInfo.ListBean data, int position) {
                Glide.with(mContext).load(data.getJobIcon())
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(10)))
                        .into((ImageView) holder.getView(R.id.iv_job_icon));
                holder.setText(R.id.tv_job_title, data.getJobTitle());
                holder.setText(R.id.tv_job_salary, data.getSalary());
                // Only the home item layout has settlement and area views, so other layouts skip
                // those two fields.
                if (layoutId == R.layout.part_home_presenter_item) {
                    holder.setText(R.id.tv_job_settlement, data.getSettlementType());
                    holder.setText(R.id.tv_job_area, data.getWorkArea());
                }
            }
        };
    }

    /**
     * data 解密成 cls 交给 onList；code 非 0 或请求失败时先 onError，再 onList(null)
     */
    <T> void load(Observable<JSONObject> observable, final Class<T> cls, final OnList<T> onList) {
        // The DataObserver is built here, so the iv it derives comes from the token current when
        // the request starts.
        execute(observable, new DataObserver("YOUR_AES_KEY") {
            @Override
            public void onData(String data) {
                onList.onList(JSONObject.parseObject(data, cls));
            }

            @Override
            public void onFail(String message) {
                mBaseView.onError(message);
                onList.onList(null);
            }
        });
    }
}
