// Stand-in for the Fox (Tuia) ad SDK's custom-template ad, which is not served: members FoxCustomerTmUtil calls.
// Plays nothing: loadAd reports the ad received at once, adExposed reports it shown.
package com.lechuan.midunovel.view;

import android.content.Context;

public class FoxCustomerTm {
    /** 所有广告被展示的次数（展示即上报） */
    public static int exposedCount;

    private int mSlotId;
    private FoxListener mListener;

    public interface FoxListener {
        void onReceiveAd(int slotId);

        void onAdExposure(int slotId);
    }

    public FoxCustomerTm(Context context) {
    }

    public void setAdListener(FoxListener listener) {
        mListener = listener;
    }

    public void loadAd(int slotId) {
        mSlotId = slotId;
        if (mListener != null) {
            mListener.onReceiveAd(slotId);
        }
    }

    public void adExposed() {
        exposedCount++;
        if (mListener != null) {
            mListener.onAdExposure(mSlotId);
        }
    }
}
