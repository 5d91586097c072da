/*
 * Posts one download-progress notification under a fixed id and channel, updating its progress bar
 * and text as a download advances and removing it on cancel. The constructor prepares the builder
 * and, on Android O and later, creates the channel the builder names; updateProgress then re-posts
 * under the same id, so repeated calls replace one notification instead of adding new ones.
 */
package com.belnoro.android.base.download;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.belnoro.android.base.R;

 class DownloadNotify {
    /**
     * Shared by updateProgress and cancel, so both always act on the same notification.
     */
    private int mNotifyId = 102;
    private final static String DOWNLOAD_CHANNEL_ID = "DOWNLOAD_CHANNEL_ID";
    private final static String DOWNLOAD_CHANNEL_NAME = "下载进度";

    private NotificationManager mNotificationManager;
    private NotificationCompat.Builder mBuilder;

    DownloadNotify(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        mBuilder = new NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID);
        mBuilder.setSmallIcon(R.mipmap.app_logo)//设置通知小ICON
                .setWhen(System.currentTimeMillis())
                .setShowWhen(false)
                .setOnlyAlertOnce(true)
                .setContentTitle("阿基米德")//标题
                .setContentText("下载中")
                .setOngoing(false)
                .build();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(DOWNLOAD_CHANNEL_ID, DOWNLOAD_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
    }

    void updateProgress(int progress) {
        // 更新进度条进度显示
        mBuilder.setProgress(100, progress, false);
        if (progress == 100) {
            mBuilder.setContentText("下载完成");
        }
        // 发布通知
        mNotificationManager.notify(mNotifyId, mBuilder.build());
    }

    void cancel() {
        mNotificationManager.cancel(mNotifyId);
    }
}
