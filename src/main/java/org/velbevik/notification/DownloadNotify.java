/*
 * Shows download progress as a notification. The constructor only prepares a builder with icon,
 * title and text. Each updateProgress call reposts it under one fixed id, and cancel removes that
 * same id.
 */
package org.velbevik.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import org.velbevik.R;

public class DownloadNotify {

    private NotificationCompat.Builder mBuilder;

    /**
     * Every post and the cancel use this one id, so each update replaces the shown notification
     * instead of adding another.
     */
    private int mNotifyId = 102;

    private NotificationManager mNotificationManager;

    public DownloadNotify(Context context) {

        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        // The built object is discarded and nothing is posted here, so the notification first
        // appears on the first updateProgress call.
        mBuilder.setWhen(System.currentTimeMillis()).setOngoing(false)
                .setSmallIcon(R.drawable.app_logo).setContentTitle("阿基米德")// 设置通知标题
                .setContentText("下载中")// 设置通知内容
                .build();// 获取构建通知对象
    }

    public void updateProgress(int progress) {
        mBuilder.setProgress(100, progress, false);

        // The bar runs from 0 to 100. Only an exact 100 switches the text to the finished message,
        // and the full bar stays on screen.
        if (progress == 100) {
            mBuilder.setContentText("下载完成");
        }
        mNotificationManager.notify(mNotifyId, mBuilder.build());
    }

    public void cancel() {
        mNotificationManager.cancel(mNotifyId);
    }

}
