/*
 * Builds a dialog that cannot be cancelled and shows a sentence with two links, plus two buttons
 * whose actions the caller supplies. The constructor inflates the layout into a CustomDialog.
 * initView then finds the views and turns the two bracketed titles into red clickable spans. Each
 * span opens WebViewActivity with a url extra and from_part set to true. Callers attach the button
 * listeners and call showDialog, then close it from a listener with disMissDialog, because the
 * back key and outside touches cannot close it.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norvivel.app.R;
import com.norvivel.app.activities.WebViewActivity;
import com.norvivel.app.widget.CustomDialog;

public class PrivacyAgreementDialog {
    private Context mContext;
    private CustomDialog mCustomDialog;
    private View mContentView;

    private TextView mTvContent;
    private TextView mTvLeft;
    private TextView mTvRight;

    public PrivacyAgreementDialog(Context context) {
        this.mContext = context;
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(mContext, R.layout.layout_privacy_agreement_dialog, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.9);
        mCustomDialog.setCanceledOnTouchOutside(false);
        // With both cancel paths turned off, the dialog closes only through disMissDialog, so one
        // of the button listeners has to call it.
        mCustomDialog.setCancelable(false);
        // initView reads from mContentView, so it must run after the inflate above, and the
        // listener setters rely on the TextViews it assigns.
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTvContent = (TextView) mContentView.findViewById(R.id.tv_content);
        mTvLeft = (TextView) mContentView.findViewById(R.id.tv_left);
        mTvRight = (TextView) mContentView.findViewById(R.id.tv_right);

        // The span offsets below are character positions in this string, so rewording it means
        // recounting 6 and 13.
        String contentStr = "您可以阅读《服务协议》与《隐私政策》了解详细信息。";
        String startText = "服务协议";
        String endText = "隐私政策";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(contentStr);
        ClickableSpan leftClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "http://dcdn.app-host.example/question_a/protocol.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };

        ClickableSpan rightClick = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("url","http://dcdn.app-host.example/question_a/hide.html");
                bundle.putBoolean("from_part", true);
                startActivity(WebViewActivity.class, bundle);
            }
        };
        // Worked offsets: 服 sits at index 6 and the title is four characters long, so the first
        // span covers [6, 10). 隐 sits at index 13, so the second covers [13, 17).
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
        builder.setSpan(leftClick, 6, 6 + startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(rightClick, 13, 13 + endText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This setText runs before the colour spans are added; the final setText below is the one
        // that puts the recoloured builder on screen.
        mTvContent.setText(builder);
        // Two separate ForegroundColorSpan objects are needed, because setSpan with an object
        // already attached moves it to the new range instead of adding a second one.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#F44336"));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#F44336"));
        builder.setSpan(colorSpan, 6, 6 + startText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(colorSpan2, 13, 13 + endText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //连接模式
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
        //设置内容
        mTvContent.setText(builder);
    }

    /**
     * 左侧按钮点击事件
     */
    public void setLeftClickListener(View.OnClickListener onClickListener) {
        // Tapping a button does not dismiss the dialog by itself; the supplied listener decides
        // whether to call disMissDialog.
        mTvLeft.setOnClickListener(onClickListener);
    }

    /**
     * 右侧按钮点击事件
     */
    public void setRightClickListener(View.OnClickListener onClickListener) {
        mTvRight.setOnClickListener(onClickListener);
    }


    /**
     * 显示dialog
     */
    public void showDialog() {
        // Shows only when not already visible, so repeated calls do nothing.
        if (mCustomDialog != null && !mCustomDialog.isShowing()) {
            mCustomDialog.show();
        }
    }

    /**
     * 取消dialog
     */
    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            mCustomDialog.dismiss();
        }
    }

    /**
     * 页面跳转
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        // Extras are copied into the intent only when the bundle is non-null, so a null bundle
        // starts the activity with no extras.
        Intent intent = new Intent();
        intent.setClass(mContext, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        mContext.startActivity(intent);
    }


}
