/*
 * Handles an alarm broadcast for a followed program and posts a notification saying its live show
 * has started. onReceive copies the program id and name from the intent into fields, then asks
 * FavoriteModel for the live topic. The success and error callbacks both call showNotification,
 * which reads those fields and the topic. The notification opens the main activity, loaded by
 * class name, and carries the program's id and name as extras. The notification id and
 * PendingIntent request code are both the program id cast to int, so a later alarm for the same
 * program replaces the earlier notification.
 */
package com.belnoro.android.feature.mine.favorite.ui;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.belnoro.android.base.bean.Topic;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.favorite.model.FavoriteModel;
import com.belnoro.android.support.http.AjCallback;

import java.util.Locale;

public class AlarmReceiver extends BroadcastReceiver {
    // 通知渠道
    public static final String ALARM_CHANNEL_ID="ALARM_CHANNEL_IDENTIFY";
    public static final String ALARM_CHANNEL_NAME="阿基米德推送";
    private static final String MAIN_ACTIVITY = "org.velbevik.main.ui.MainActivity";
    private static final String ALARM_RECEIVER = "android.intent.action.ALARM_RECEIVER";
    private String programName;
    /**
     * Set in onReceive and read later by showNotification, so these fields are the only channel
     * between the two.
     */
    private long programId;
    private String subject;// 本期直播话题
    @Override
    public void onReceive(Context context, Intent intent) {
        // Without a programId extra, the id falls back to this fixed default, and that default
        // then also sets the notification id and request code.
        programId = intent.getLongExtra("programId", 10146);
        programName = intent.getStringExtra("programName");
        FavoriteModel favoriteModel = new FavoriteModel();
        // Both callbacks show the notification, so a failed topic request still yields a
        // notification, just without the topic line; the broadcast is held open until then.
        PendingResult pendingResult = goAsync();
        favoriteModel.getLiveTopicSubject(programId, new AjCallback<Topic>() {
            @Override
            public void onResponse(Topic o) {
                super.onResponse(o);
                // The topic must be stored before showNotification runs, because the title is
                // chosen from this field.
                subject = o.getSubject();
                // Only the alarm action posts a notification; a broadcast with any other or no
                // action still fetches the topic but shows nothing.
                if (intent.getAction() != null && intent.getAction().equals(ALARM_RECEIVER)) {
                    showNotification(context);
                }
                // finish runs whether or not a notification was shown, so the broadcast is always
                // released.
                pendingResult.finish();
            }

            @Override
            public void onError(String errCode, String errMessage) {
                super.onError(errCode, errMessage);
                if (intent.getAction() != null && intent.getAction().equals(ALARM_RECEIVER)) {
                    showNotification(context);
                }
                // As on success, the broadcast is released even when no notification is posted.
                pendingResult.finish();
            }
        });
    }

    private void showNotification(Context context) {
        Intent notificationIntent = null;//点击之后，应该跳转到哪个界面

        // The target activity is resolved by name at run time; if the class cannot be loaded, the
        // method returns and nothing is posted.
        Class mainActivity = null;
        try {
            mainActivity = Class.forName(MAIN_ACTIVITY);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        if (mainActivity == null) {
            return;
        }
        notificationIntent = new Intent(context,mainActivity);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        //此处是点击通知栏后的操作
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notificationIntent.putExtra("programId", programId);
        notificationIntent.putExtra("programName", programName);
        notificationIntent.putExtra("action", 1005);
        // From Android 12 the flag is FLAG_MUTABLE alone; earlier, FLAG_UPDATE_CURRENT refreshes
        // the extras of an existing pending intent with the same request code.
        int flag=PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag=PendingIntent.FLAG_MUTABLE;
        }
        // The long id is narrowed to int, so ids beyond the int range wrap; the same narrowed
        // value is reused as the notification id below.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int)programId, notificationIntent, flag);
        // 获得NotificationManager实例
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // If the topic is null or empty, the short template is used. For program "X" with topic
        // "Y", the second template embeds both. Locale.CHINA is fixed, so formatting does not
        // follow the device locale.
        String contentTitle = TextUtils.isEmpty(subject)? String.format(Locale.CHINA,"你关注的【%s】开始直播了！点击收听，参与互动!", programName):String.format(Locale.CHINA,"你关注的【%s】开始直播了！本期话题：%s，点击互动!", programName,subject);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O; creating a channel whose id already exists does
            // not add a second one.
            NotificationChannel channel=new NotificationChannel(ALARM_CHANNEL_ID,ALARM_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);

            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builderNotification = new NotificationCompat.Builder(context,ALARM_CHANNEL_ID);
        // setOnlyAlertOnce keeps a repeat notify with the same id from sounding again.
        // PRIORITY_MAX applies to devices below O, where there are no channel importances.
        builderNotification.setSmallIcon(R.mipmap.app_logo)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOnlyAlertOnce(true).setTicker("闹铃服务")
                .setContentTitle(contentTitle)
                .setContentIntent(pendingIntent);

        // 发出通知
        notificationManager.notify((int)programId, builderNotification.build());

    }
}
