/*
 * Bottom sheet dialog with two layouts chosen by setDialogType: type 1 shows the open-link and
 * save-image rows, and any other type shows only the not-a-link message. Callers set the link and
 * image addresses before showing it. Any click dismisses the dialog first. Open-link then sends
 * the link to MainActivity, and save-image downloads the picture on a background thread into the
 * media store, reporting the result by toast on the main thread.
 */
package com.norvivel.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norvivel.app.MainActivity;
import com.norvivel.app.R;

/**
 * 长按图片识别出二维码后从底部弹出。
 * 类型 1（二维码是链接）：打开链接 / 保存图片 / 取消；类型 2（不是链接）：提示文字 / 取消。
 */
public class BottomDialog extends Dialog implements View.OnClickListener {

    private final TextView mTvOpenUrl;
    private final TextView mTvSaveImage;
    private final TextView mTvNotUrl;
    private String mDialogUrl;
    private String mImageUrl;

    public BottomDialog(Context context) {
        // The layout must be set before the findViewById calls below. The window is pinned to the
        // bottom at full width, with its height following the content.
        super(context, R.style.widgets_CustomDialog);
        setContentView(R.layout.dialog_bottom_qr);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        mTvOpenUrl = findViewById(R.id.widgets_bottom_open_url);
        mTvSaveImage = findViewById(R.id.widgets_bottom_save_image);
        mTvNotUrl = findViewById(R.id.widgets_bottom_not_url);
        mTvOpenUrl.setOnClickListener(this);
        mTvSaveImage.setOnClickListener(this);
        findViewById(R.id.widgets_bottom_cancel).setOnClickListener(this);
    }

    public void setDialogType(int type) {
        // Any value other than 1, including 0 or 2, selects the not-a-link layout.
        boolean link = type == 1;
        mTvOpenUrl.setVisibility(link ? View.VISIBLE : View.GONE);
        mTvSaveImage.setVisibility(link ? View.VISIBLE : View.GONE);
        mTvNotUrl.setVisibility(link ? View.GONE : View.VISIBLE);
    }

    public void setDialogUrl(String url) {
        this.mDialogUrl = url;
    }

    public void setImageUrl(String imageUrl) {
        this.mImageUrl = imageUrl;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the id checks means every row, including cancel, closes the dialog;
        // cancel does nothing further.
        dismiss();
        int id = v.getId();
        if (id == R.id.widgets_bottom_open_url) {
            // MainActivity 在栈顶时由 onNewIntent 的 web_url 在网页里打开
            Intent intent = new Intent(getContext(), MainActivity.class);
            intent.putExtra("web_url", mDialogUrl);
            // SINGLE_TOP reuses a MainActivity that is already at the top of the stack instead of
            // creating another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (!(getContext() instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            getContext().startActivity(intent);
        } else if (id == R.id.widgets_bottom_save_image) {
            // The application Context outlives this dialog, which is already dismissed, and it is
            // what the worker thread and the later toast use.
            saveImage(getContext().getApplicationContext(), mImageUrl);
        }
    }

    /**
     * 下载图片并存入系统相册。
     */
    private static void saveImage(final Context context, final String imageUrl) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String saved = null;
                try {
                    // submit().get() blocks until Glide delivers the bitmap, so this has to run
                    // off the main thread. A failure in the download or in the insert lands in the
                    // catch and leaves saved null.
                    Bitmap bitmap = Glide.with(context).asBitmap().load(imageUrl).submit().get();
                    // insertImage returns the new image's URI string, or null when the insert
                    // fails, and that result picks the message shown below.
                    saved = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                            "qr_" + System.currentTimeMillis(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean ok = saved != null;
                // The toast is posted to the main looper because this code runs on a worker
                // thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, ok ? "图片已保存到相册" : "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
