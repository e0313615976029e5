/*
 * Shows a non-cancelable new-user red-packet popup built from layout_new_hand_red_paper_popup_home
 * inside a CustomDialog. The caller supplies click handlers for the packet and the close icon,
 * then calls showDialog. The class attaches no behavior of its own.
 */
package com.norvivel.app.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.norvivel.app.R;
import com.norvivel.app.widget.CustomDialog;

public class NewHandRedDialog {
    /**
     * The lower image of the packet, which shares the packet's click handler.
     */
    private ImageView ivNewHandBottom;

    private Context mContext;
    private final CustomDialog mCustomDialog;
    private final View mContentView;
    private ImageView mIvClose;
    private ImageView mIvNewHandRedPaper;

    public NewHandRedDialog( Context context){
        this.mContext = context;
        mCustomDialog = new CustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_new_hand_red_paper_popup_home, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.75);
        mCustomDialog.setCanceledOnTouchOutside(false);
        // With cancel and outside-touch both disabled, the close handler must call disMissDialog
        // or the popup stays up.
        mCustomDialog.setCancelable(false);
        initView();
    }

    private void initView() {
        mIvClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        mIvNewHandRedPaper = (ImageView) mContentView.findViewById(R.id.iv_new_hand_paper);
        ivNewHandBottom = (ImageView) mContentView.findViewById(R.id.iv_new_hand_paper_bottom);
    }

    /**
     * 设置点击红包图片监听器
     */
    public void setNewHandRedPaperClick(View.OnClickListener listener){
        if ( listener == null ){
            return;
        }
        // The same listener goes on both images, so a tap on either one is handled the same way.
        this.mIvNewHandRedPaper.setOnClickListener(listener);
        this.ivNewHandBottom.setOnClickListener(listener);
    }


    /**
     * 设置点击关闭按钮监听器
     */
    public void setCloseListener(View.OnClickListener listener){
        // A null listener is ignored, which keeps any earlier handler.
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
