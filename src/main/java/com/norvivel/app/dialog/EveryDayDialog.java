/*
 * Builds a non-cancelable CustomDialog from layout_everyday_popup_home that shows a daily reward
 * amount with a red-packet image and a close icon. Callers set the amount and both click handlers,
 * then show it. The class wires no clicks itself.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.utils.StringUtils;
import com.norvivel.app.widget.CustomDialog;

public class EveryDayDialog {

    private Context mContext;
    private final CustomDialog mCustomDialog;
    private final View mContentView;
    private TextView mTvEveryDayReward;
    private ImageView mIvClose;
    private ImageView mIvEveryDayRedPaper;

    public EveryDayDialog( Context context){
        this.mContext = context;
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_everyday_popup_home, null);
        mCustomDialog.setContentView(mContentView);
        // Passes 0.75 to CustomDialog.setAttribute, the same value NewHandRedDialog uses.
        mCustomDialog.setAttribute(0.75);
        // With both flags off, neither an outside touch nor the back key closes the dialog, so a
        // handler has to call disMissDialog.
        mCustomDialog.setCanceledOnTouchOutside(false);
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        mTvEveryDayReward = (TextView) mContentView.findViewById(R.id.tv_every_day_reward);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mIvEveryDayRedPaper = (ImageView) mContentView.findViewById(R.id.iv_every_day_red_paper);

    }

    /**
     * 设置显示的金额
     */
    public EveryDayDialog setTvReward(float value){
        // Formats the float through StringUtils.conversion before display. Returns this for
        // chaining.
        mTvEveryDayReward.setText(StringUtils.conversion(value));
        return this;
    }

    /**
     * 设置点击红包图片监听器
     */
    public void setIvEveryDayRedPaperClick(View.OnClickListener listener){
        // A null listener is ignored rather than clearing a handler that is already set.
        if ( listener == null ){
            return;
        }
        this.mIvEveryDayRedPaper.setOnClickListener(listener);
    }


    /**
     * 设置点击关闭按钮监听器
     */
    public void setCloseListener(View.OnClickListener listener){
        if ( listener == null ){
            return;
        }
        this.mIvClose.setOnClickListener(listener);
    }

    public void showDialog(){
        if ( mCustomDialog != null && !mCustomDialog.isShowing() ){
            mCustomDialog.show();
        }
    }

    public void disMissDialog(){
        if ( mCustomDialog != null && mCustomDialog.isShowing()){
            mCustomDialog.dismiss();
        }
    }
}
