/*
 * Wraps a CustomDialog around the change_gold_layout view to offer a gold exchange. The
 * constructor inflates the layout, looks up the views and then wires the clicks, in that order, so
 * the views exist before listeners attach. Clicks on the exchange text and the close icon go to
 * listeners set later. Each callback receives this wrapper, so the caller can set the amount or
 * dismiss it.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.listener.OnCloseDialogListener;
import com.norvivel.app.widget.CustomDialog;

public class ChangeGoldDialog {
    private Context mContext;
    private TextView mTvChangeGold;
    private TextView mTvChangeGoldNum;
    private ImageView mIvClose;
    private final CustomDialog mCustomDialog;
    private final View mContentView;
    private OnChangeGoldListener mChangeGoldListener;
    private OnCloseDialogListener<ChangeGoldDialog> mCloseDialogListener;

    public ChangeGoldDialog(Context context) {
        this.mContext = context;
        mContentView = View.inflate(context, R.layout.change_gold_layout, null);
        mCustomDialog = new CustomDialog(context);
        mCustomDialog.setContentView(mContentView);
        initView();
        initListener();
    }

    private void initListener() {
        // The listener field is read at click time, not when the click is wired, so
        // setOnChangeGoldListener can be called after construction. With no listener set, the
        // click does nothing.
        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mChangeGoldListener != null) {
                    mChangeGoldListener.changeGoldListener(ChangeGoldDialog.this);
                }
            }
        });
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is left to the listener, because the icon itself never dismisses the
                // dialog.
                if ( mCloseDialogListener != null ) {
                    mCloseDialogListener.closeDialogListener(ChangeGoldDialog.this);
                }
            }
        });
    }


    private void initView() {
        mTvChangeGoldNum = (TextView) mContentView.findViewById(R.id.tv_change_gold_num);
        mTvChangeGold = (TextView) mContentView.findViewById(R.id.tv_change_gold);
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
    }

    /**
     * 设置兑换的金币数量
     */
    public ChangeGoldDialog setChangeGoldNum(int changeGoldNum) {
        // Shows the integer as plain decimal text, so 500 becomes "500". Returns this for
        // chaining.
        mTvChangeGoldNum.setText(String.valueOf(changeGoldNum));
        return this;
    }

    /**
     * 设置点击兑换的监听器
     */
    public void setOnChangeGoldListener(OnChangeGoldListener changeGoldListener) {
        this.mChangeGoldListener = changeGoldListener;
    }

    public void setOnCloseDialogListener( OnCloseDialogListener dialogListener ){
        this.mCloseDialogListener = dialogListener;
    }

    public interface OnChangeGoldListener {
        void changeGoldListener(ChangeGoldDialog changeGoldDialog);
    }

    public void showDialog() {
        // Showing only when the dialog is hidden makes repeated calls harmless, and dismissDialog
        // mirrors this guard.
        if ( mCustomDialog !=null && !mCustomDialog.isShowing()){
            mCustomDialog.show();
        }
    }

    public void dismissDialog() {
        if ( mCustomDialog !=null && mCustomDialog.isShowing()){
            mCustomDialog.dismiss();
        }
    }
}
