/*
 * Downloads an image on a ThreadPoolUtil worker, decodes it to a Bitmap and runs ZXing over its
 * pixels to read the text of any barcode it finds. The outcome is posted through a main-looper
 * Handler, so the callback runs on the UI thread. Decoded text leads to onAnalyzeSuccess with the
 * bitmap. A failed download, an undecodable image or no code found all leave the text null, which
 * leads to onAnalyzeFailed.
 */
package com.norvivel.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.norvivel.app.listener.AnalyzeCallback;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.EnumMap;
import java.util.Map;

/**
 * 下载图片并识别其中的二维码，结果在主线程回调
 */
public class AnalyzeBitmapUtil {

    /**
     * Built on the main looper, so posted work runs on the UI thread whichever thread creates this
     * object.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public AnalyzeBitmapUtil(Context context) {
    }

    public void analyzeBitmap(final String imageUrl, final AnalyzeCallback callback) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String text = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
                    // try-with-resources closes the stream, and finally disconnects, even if
                    // decoding throws.
                    try (InputStream in = conn.getInputStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        conn.disconnect();
                    }
                    // decodeStream returns null for data it cannot decode; no scan is tried then,
                    // and text stays null.
                    if (bitmap != null) {
                        text = decode(bitmap);
                    }
                } catch (Exception e) {
                    // Any exception, including ZXing's NotFoundException when no code is present,
                    // is treated as a plain failure.
                    text = null;
                }
                // Copied into final locals because the posted Runnable can only capture
                // effectively final values.
                final Bitmap result = bitmap;
                final String qrCode = text;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (qrCode != null) {
                            callback.onAnalyzeSuccess(result, qrCode);
                        } else {
                            callback.onAnalyzeFailed();
                        }
                    }
                });
            }
        });
    }

    private static String decode(Bitmap bitmap) throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One ARGB int per pixel; for example, a 1000x1000 image needs a 4 MB array.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER trades speed for a more thorough search; CHARACTER_SET makes the decoder read
        // byte content as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // Throws when nothing is found instead of returning null.
        Result result = new MultiFormatReader().decode(binaryBitmap, hints);
        return result.getText();
    }
}
