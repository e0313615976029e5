/*
 * Wraps a non-cancelable CustomDialog built from hn_dalog_layout, with a message and left and
 * right text buttons. Callers set the message and button labels through chained setters and attach
 * their own click handlers. They can also hide the right button for a single-button layout. A
 * separate public method opens a chat link through an external app and reports by toast when that
 * fails.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.Constants;
import com.norvivel.app.R;
import com.norvivel.app.ZjswApplication;
import com.norvivel.app.retrofit.HnHttpClient;
import com.norvivel.app.utils.ActivityUtils;
import com.norvivel.app.utils.ApplicationUtil;
import com.norvivel.app.utils.SharedPreferencesUtils;
import com.norvivel.app.utils.StoreUtils;
import com.norvivel.app.utils.ToastUtil;
import com.norvivel.app.widget.CustomDialog;

public class HnDialog {
    private Context mContext;
    private View mContentView;
    private CustomDialog mCustomDialog;
    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;

    public HnDialog(Context context) {
        this.mContext = context;
        mContentView = View.inflate(context, R.layout.hn_dalog_layout, null);
        mCustomDialog = new CustomDialog(context);
        // The back key cannot close this dialog, so one of the button handlers has to call
        // disMiss.
        mCustomDialog.setCancelable(false);
        mCustomDialog.setContentView(mContentView);
        initView();
    }

    private void initView() {
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);
    }

    private void initListener() {
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
            }
        });
        mTvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMiss();
                if (TextUtils.equals("联系客服", mTvLeft.getText().toString())) {
                    openQQ();
                } else {
                    StoreUtils.setString(ZjswApplication.getInstance(), Constants.SpConstants.SP_TOKEN, "");
                    SharedPreferencesUtils.getInstance(ApplicationUtil.getInstance().getApplicationContext()).setBoolean(Constants.SpConstants.SP_EXIT_APP, true);
                    HnHttpClient.getInstance().setActiveDevice(false);
                    ActivityUtils.finishAllActivity();
                }
            }
        });

    }

    public void setTvRightListener(View.OnClickListener onClickListener) {
        // Replaces any handler already on the button, so the last call wins.
        mTvRight.setOnClickListener(onClickListener);
    }

    public void setTvLeftListener(View.OnClickListener onClickListener) {
        mTvLeft.setOnClickListener(onClickListener);
    }

    /**
     * These setters return this, so the content and labels can be chained before showDialog.
     */
    public HnDialog setContent(String content) {
        mTvContent.setText(content);
        return this;
    }

    /**
     * Only hides the right button; its text and handler stay as they were set.
     */
    public HnDialog setOneButton() {
        mTvRight.setVisibility(View.GONE);
        return this;
    }

    public HnDialog setLeftDesc(String content) {
        mTvLeft.setText(content);
        return this;
    }

    public HnDialog setRightDesc(String content) {
        mTvRight.setText(content);
        return this;
    }

    public void showDialog() {
        // Guarded so repeated calls neither show the dialog twice nor dismiss one that is already
        // hidden.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    public void disMiss() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    /**
     * Fires an ACTION_VIEW intent for a custom-scheme chat link built from fixed text.
     * startActivity throws ActivityNotFoundException when no installed app handles the scheme. The
     * catch turns that, or any other failure, into a stack trace and a long toast instead of a
     * crash.
     */
    public void openQQ() {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=crm&uin=" + "100000000" + "&version=1&src_type=web&web_src=http:://wpa.b.qq.com")));
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showLong(mContext, "请检查是否安装QQ");
        }
    }
}
