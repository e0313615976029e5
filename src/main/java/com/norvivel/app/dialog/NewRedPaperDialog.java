/*
 * Presents a reward inside a non-cancelable CustomDialog and reports which choice the user made.
 * The caller calls setData with a SignRewardBean, then setRewardValue to format the amount. It may
 * then show the double-reward button, and it registers an OnGetRewardListener before showing the
 * dialog. The close icon only dismisses the dialog and records that it was closed. Either reward
 * button dismisses first, then passes a type constant and the bean's base amount to the listener.
 * getCloseFlag lets the caller tell afterwards whether the dialog ended by closing or by claiming.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.bean.SignRewardBean;
import com.norvivel.app.widget.CustomDialog;

public class NewRedPaperDialog {
    private OnGetRewardListener mRewardListener;
    private Context mContext;
    private final CustomDialog mCustomDialog;
    private final View mContentView;
    private TextView mTvValue;
    private TextView mTvDesc;
    private TextView mTvGetRedPaperReward;
    private ImageView mIvClose;
    private TextView mTvDoubleReward;
    /**
     * Starts false and becomes true only when the close icon is tapped. Each reward button resets
     * it to false.
     */
    private boolean isCloseDialog;

    /**
     * Type values passed to the listener: 0 for the plain claim and 1 for the double-reward
     * button.
     */
    public static final int GET_REWARD_ONLY = 0;
    public static final int GET_REWARD_WITH_EXTRA = 1;

    private SignRewardBean mRewardBean;

    public NewRedPaperDialog(Context context) {
        this.mContext = context;
        mContentView = View.inflate(context, R.layout.new_red_paper_layout, null);
        mCustomDialog = new CustomDialog(context);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setContentView(mContentView);
        initView();
        initListener();
    }

    /**
     * 设置奖励数据
     */
    public NewRedPaperDialog setData(SignRewardBean rewardBean) {
        this.mRewardBean = rewardBean;
        return this;
    }

    private void initListener() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( mCustomDialog != null){
                    isCloseDialog = true;
                    mCustomDialog.dismiss();
                }
            }
        });
        mTvGetRedPaperReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismissing, so the flag already reads false once the dialog is gone.
                isCloseDialog = false;
                if ( mCustomDialog != null){
                    mCustomDialog.dismiss();
                }
                if ( mRewardListener != null ){
                    // Reads mRewardBean at click time, so setData must run before the dialog is
                    // shown. Both buttons send the same base amount and differ only in type.
                    mRewardListener.getRewardListener( GET_REWARD_ONLY, mRewardBean.getNum());
                }
            }
        });
        mTvDoubleReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCloseDialog = false;
                if ( mCustomDialog != null){
                    mCustomDialog.dismiss();
                }
                if ( mRewardListener != null ){
                    mRewardListener.getRewardListener( GET_REWARD_WITH_EXTRA, mRewardBean.getNum());
                }
            }
        });
    }


    private void initView() {
        mTvValue = (TextView) mContentView.findViewById(R.id.tv_value);
        mTvDesc = (TextView) mContentView.findViewById(R.id.tv_desc);
        mTvGetRedPaperReward = (TextView) mContentView.findViewById(R.id.tv_get_red_paper_reward);
        mTvDoubleReward = (TextView) mContentView.findViewById(R.id.tv_get_double_reward);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
    }

    /**
     * 是否显示额外金币展示
     */
    public NewRedPaperDialog setDoubleRewardVisible(boolean flag) {
        // Uses GONE rather than INVISIBLE, so the layout closes the gap when the button is hidden.
        if (flag) {
            mTvDoubleReward.setVisibility(View.VISIBLE);
        } else {
            mTvDoubleReward.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 统一设置奖励 的数量显示
     * <p>
     * 1. 奖励类型为 "1"  显示为 ( ？元)
     * 2. 其他情况  显示为 ( ？金币)
     */
    public NewRedPaperDialog setRewardValue() {
        // Requires setData first and throws otherwise. An empty or null amount leaves the views
        // untouched.
        if (mRewardBean == null) {
            throw new RuntimeException("请先设置数据");
        }
        String num = mRewardBean.getNum();
        if (TextUtils.isEmpty(num)) {
            return this;
        }
        // 奖励类型为 "1" 时按元显示
        if (TextUtils.equals("1", mRewardBean.getReward_type())) {
            mTvDesc.setText("元");
            // Type "1" amounts are integer hundredths, and parseInt throws NumberFormatException
            // on non-digit text. For example, "250" shows as 2.5 and "100" as 1.0.
            int value = Integer.parseInt(num);
            mTvValue.setText(String.valueOf((double)value/100));
        } else { // 其他情况
            // Any other type shows the raw amount text with the gold label, which is made visible
            // here.
            mTvDesc.setVisibility(View.VISIBLE);
            mTvValue.setText(num);
            mTvDesc.setText("金币");
        }
        return this;
    }

    public void showDialog() {
        if ( mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMiss(){
        if ( mCustomDialog != null && mCustomDialog.isShowing()){
            mCustomDialog.dismiss();
        }
    }

    public void setOnGetRewardListener( OnGetRewardListener listener ){
        this.mRewardListener = listener;
    }

    public boolean getCloseFlag(){
        return this.isCloseDialog;
    }

    public interface OnGetRewardListener{
        void getRewardListener(int type , String num);
    }

}
