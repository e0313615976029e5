/*
 * Wraps a FoxCustomerTm. The constructor registers a listener that records when an ad arrives,
 * loadAd requests an ad for a slot, and showAd reports the exposure only after that flag is set,
 * so calling showAd before an ad arrives does nothing.
 */
package com.norvivel.app.utils;

import android.content.Context;
import android.util.Log;

import com.lechuan.midunovel.view.FoxCustomerTm;

/**
 * 推啊(Fox)互动广告：先 loadAd，收到广告后 showAd 展示
 */
public class FoxCustomerTmUtil {
    private static final String TAG = "FoxCustomerTmUtil";
    private final FoxCustomerTm mFoxCustomerTm;
    /**
     * Set by the SDK callback and never reset, so once any ad has arrived showAd no longer waits.
     */
    private boolean mReceived;

    public FoxCustomerTmUtil(Context context) {
        mFoxCustomerTm = new FoxCustomerTm(context);
        mFoxCustomerTm.setAdListener(new FoxCustomerTm.FoxListener() {
            @Override
            public void onReceiveAd(int slotId) {
                mReceived = true;
            }

            @Override
            public void onAdExposure(int slotId) {
                Log.d(TAG, "ad shown " + slotId);
            }
        });
    }

    public void loadAd(int slotId) {
        mFoxCustomerTm.loadAd(slotId);
    }

    public void showAd() {
        if (mReceived) {
            mFoxCustomerTm.adExposed();
        }
    }
}
