/*
 * Reports whether a QR code was found in a bitmap, passing the bitmap and decoded text on success.
 */
package com.norvivel.app.listener;

import android.graphics.Bitmap;

/**
 * 图片二维码识别结果
 */
public interface AnalyzeCallback {

    void onAnalyzeSuccess(Bitmap bitmap, String qrCode);

    void onAnalyzeFailed();
}
