/*
 * Reward popup built on CustomDialog at 75% of the screen width that back presses and outside taps
 * cannot cancel. Callers set the coin amount, the button text and a video type. The close icon and
 * the claim button each dismiss the dialog and then call their own listener; the claim listener
 * receives status 1 and the stored type.
 */
package com.norvivel.app.widget;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.R;

/**
 * 激励视频奖励弹窗：显示本次金币，按钮领取，关闭图标关闭。
 */
public class VideoRewardDialog extends CustomDialog {

    private final TextView mTvGoldReward;
    private final TextView mBtnGetGoldReward;
    /**
     * Set together with the button text and passed back unchanged when the reward is claimed; it
     * is 0 until set.
     */
    private int mVideoType;
    private CloseSignDialogListener mCloseListener;
    private OnGetGoldRewardListener mGetGoldRewardListener;

    /**
     * @param showClose 是否显示关闭图标
     */
    public VideoRewardDialog(Activity activity, boolean showClose) {
        super(activity);
        setContentView(R.layout.dialog_video_reward);
        setAttribute(0.75);
        // With back presses and outside taps disabled, the dialog closes only through its buttons
        // or a dismiss call from code.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mTvGoldReward = findViewById(R.id.widgets_video_reward_gold);
        mBtnGetGoldReward = findViewById(R.id.widgets_video_reward_get);
        View close = findViewById(R.id.widgets_video_reward_close);
        // When the close icon is hidden, the claim button is the only way to close the dialog.
        close.setVisibility(showClose ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCloseListener != null) {
                    mCloseListener.closeDialogListener();
                }
            }
        });
        mBtnGetGoldReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mGetGoldRewardListener != null) {
                    // Status is 1 here, and the type is whatever setBtnGetGoldRewardText stored
                    // last.
                    mGetGoldRewardListener.getGoldRewardListener(1, mVideoType);
                }
            }
        });
    }

    public void setBtnGetGoldRewardText(String text, int videoType) {
        mBtnGetGoldReward.setText(text);
        this.mVideoType = videoType;
    }

    public void setTvGoldReward(int gold) {
        // Example: 50 shows "+50金币".
        mTvGoldReward.setText("+" + gold + "金币");
    }

    public void setOnCloseSignDialogListener(CloseSignDialogListener listener) {
        this.mCloseListener = listener;
    }

    public void setOnGetGoldRewardListener(OnGetGoldRewardListener listener) {
        this.mGetGoldRewardListener = listener;
    }

    public interface CloseSignDialogListener {
        void closeDialogListener();
    }

    public interface OnGetGoldRewardListener {
        void getGoldRewardListener(int status, int videoType);
    }
}
