/*
 * Loads one Baidu native feed ad for an AdEntity and reports the outcome to an AdRequestListener.
 * request(activity, entity, listener) stores its arguments in fields, and check() rejects missing
 * inputs. The protected request() then registers the app id, builds a BaiduNative with the slot id
 * and sends the request. On load it copies one randomly chosen response into the entity as a
 * Material, along with expose and click hooks that send reports and forward to that response.
 * Failures from the check or from the network go through fail(), which logs and notifies the
 * listener with the slot id.
 */
package com.draralio.sdk.adlib;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.baidu.mobad.feeds.BaiduNative;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobads.AdView;
import com.draralio.sdk.common.util.FSLogcat;
import com.draralio.sdk.report.AdReportBody;
import com.draralio.sdk.report.YLReport;
import com.draralio.sdk.ui.ad.entity.AdEntity;
import com.draralio.sdk.ui.ad.request.AdRequestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BaiduAdNativeRequest {
    private static final String TAG = BaiduAdNativeRequest.class.getSimpleName();
    protected Activity mActivity;
    protected AdEntity mAdEntity;
    protected AdRequestListener mAdListener;
    /**
     * Assigned only inside request(), so a failure raised by check() passes a null slot id to
     * onFail.
     */
    private String mAdSlot;

    //    验证广告代码，并读取广告内容
    public void request(Activity activity, AdEntity adEntity, AdRequestListener adListener) {
        this.mAdEntity = adEntity;
        this.mActivity = activity;
        this.mAdListener = adListener;
        // check() has already called fail() on rejection, so returning here adds no second
        // callback.
        if (!check()) {
            return;
        }
        request();
    }

    //    验证代码
    private boolean check() {
        if (mAdEntity == null || mAdEntity.getAdSource() == null || mActivity == null) {
            fail("request baidu ad illegal, null adsoure ");
            return false;
        }

        return true;
    }

    protected void request() {
        // 设置APPSID
        String appsid = mAdEntity.getAdSource().getAppid();
        // The app id comes from the entity's ad source and is set statically on AdView before the
        // BaiduNative object is created.
        AdView.setAppSid(mActivity, appsid);

        // 获取代码位id 设置代码位id
        mAdSlot = mAdEntity.getAdSource().getPsid();

        // 创建一个BaiduNative对象
        // 参数分别为：上下文环境，广告位ID，广告监听器
        BaiduNative baiduNative = new BaiduNative(mActivity, mAdSlot, new BaiduNative.BaiduNativeNetworkListener() {
            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                fail("request baidu ad fail" + errorCode);
            }

            // 获取广告信息成功,会回调到该方法，然后开发者可处理广告的渲染和点击
            @Override
            public void onNativeLoad(List<NativeResponse> nativeResponses) {
                if (nativeResponses != null && nativeResponses.size() > 0) {// 只要一条信息
                    int size = nativeResponses.size();
                    Random random = new Random();
                  // nextInt(size) yields an index from 0 to size-1, so with 3 responses one of
                  // indexes 0, 1 or 2 is used and the other responses are dropped.
                  final NativeResponse nativeResponse = nativeResponses.get(random.nextInt(size));
                  // The entity is filled before success() so the listener receives it with
                  // materials and hooks already set.
                  updateEntity(nativeResponse);

                    success();
                }
            }
        });

        // 设置requestparameter
        RequestParameters requestParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(1).build();

        // 发出Native广告请求
        baiduNative.makeRequest(requestParameters);
    }

    /**
     * Maps the response's icon, image, title and description onto one Material, stores the
     * response itself via setLoad, and installs expose and click callbacks that share one report
     * body.
     */
    private void updateEntity(final NativeResponse nativeResponse) {
        AdEntity.Material  material = new AdEntity.Material();
        material.setIcon(nativeResponse.getIconUrl());
        material.setImg(nativeResponse.getImageUrl());
        material.setTitle(nativeResponse.getTitle());
        material.setSubTitle(nativeResponse.getDesc());

        mAdEntity.setLoad(nativeResponse);

        // Both callbacks capture this single body, so show and click reports carry the same slot,
        // position and request id read at load time.
        final AdReportBody body = new AdReportBody();
        body.setAd_id(mAdEntity.getAdSlotId());
        body.setAd_source(String.valueOf(2));
        body.setAd_type(mAdEntity.getAdPos());
        body.setPos(mAdEntity.getPosition());
        body.setReq_id(mAdEntity.getReqId());
        body.setBuffer(1);

        mAdEntity.setOnExposeListener(new AdEntity.OnExposeListener() {
            @Override
            public void onExpose(View view) {
                // The isReported flag limits the AD_SHOW report to once per entity, while
                // recordImpression below still runs on every expose call.
                if (!mAdEntity.isReported()) {
                    FSLogcat.d("AdReport", " show baidu" + mAdEntity.getAdSlotId());
                    YLReport.instance().report(YLReport.EVENT.AD_SHOW, body);
                    mAdEntity.setReported(true);
                }

                nativeResponse.recordImpression(view);
            }
        });
        mAdEntity.setOnClickListener(new AdEntity.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are not deduplicated: every call sends AD_CLICK and then forwards the
                // view to handleClick.
                FSLogcat.d("AdReport", " click baidu" + mAdEntity.getAdSlotId());
                YLReport.instance().report(YLReport.EVENT.AD_CLICK, body);
                nativeResponse.handleClick(view);
            }
        });

        // The entity's materials are replaced by a list holding this single element.
        List<AdEntity.Material> materialList = new ArrayList<>();
        materialList.add(material);
        mAdEntity.setMaterials(materialList);
    }

    private void success() {
        if (mAdListener != null) {
            mAdListener.onSuccess(mAdEntity);
        }
    }

    private void fail(String message) {
        // mAdEntity can be null here when check() rejected the request, hence the guarded slot id
        // in the log message.
        Log.e(TAG, "request baidu ad fail" + (mAdEntity != null ? mAdEntity.getAdSlotId() : null) + " " + message);
        if (mAdListener != null) {
            mAdListener.onFail(mAdSlot, message);
        }
    }
}
