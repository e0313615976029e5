/*
 * Turns each download a page starts into a queued DownloadManager request and tells the user by
 * toast which file name it will use.
 */
package com.norvivel.app.x5web.listener;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.tencent.smtt.sdk.DownloadListener;

/**
 * 网页提供的下载交给系统 DownloadManager，保存到 Download 目录。
 */
public class X5DownLoadListener implements DownloadListener {
    private Context mContext;

    public X5DownLoadListener(Context context) {
        mContext = context;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        // Name from the Content-Disposition header, else the URL path, with an extension fitted to
        // the MIME type.
        String fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType(mimeType);
        // Sends the page's user agent so the server sees the same client that offered the link.
        request.addRequestHeader("User-Agent", userAgent);
        // The notification stays up during the download and after it completes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        Toast.makeText(mContext, "开始下载 " + fileName, Toast.LENGTH_SHORT).show();
    }
}
