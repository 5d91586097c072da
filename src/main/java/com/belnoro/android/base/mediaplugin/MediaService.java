/*
 * Keeps media playback running as a foreground service. The static start method packs a
 * notification id and Notification into the intent, and onStartCommand uses them to promote the
 * service to the foreground. On Android O and later, start launches nothing while AppManager flags
 * the app as background; otherwise it uses startForegroundService for positive ids and
 * startService for the rest. Older releases always use startService. Bound clients receive a
 * binder that hands back this instance, and configuration changes forward the night-mode flag to
 * NotificationPlugin.
 */
package com.belnoro.android.base.mediaplugin;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import com.belnoro.android.base.manager.AppManager;
import com.belnoro.android.base.manager.ErrorReport;

public class MediaService extends Service {

    private static final String TAG_ID = "MediaService_ID";
    private static final String TAG_NOTIFICATION = "MediaService_NOTIFICATION";

    /**
     * A null context does nothing, and on O and later any exception from the start call is
     * swallowed, so callers get no signal that the service did not start.
     */
    public static void start(Context context, int id, Notification notification) {
        if (context != null) {
            Intent intent = new Intent(context, MediaService.class);
            intent.putExtra(TAG_ID, id);
            intent.putExtra(TAG_NOTIFICATION, notification);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {//android O禁止后台使用StartService
                    if (!AppManager.getInstance().isBackground) {
                        // startForegroundService obliges the service to call startForeground soon
                        // after. onStartCommand does this only for id > 0, which matches this
                        // branch.
                        if (id > 0) {
                            context.startForegroundService(intent);
                        } else {
                            context.startService(intent);
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                context.startService(intent);
            }
        }
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.e("onTaskRemoved", "onTaskRemoved");

    }

    public static void stop(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MediaService.class);
            context.stopService(intent);
        }
    }

    /**
     * Lets in-process clients that bind to the service reach the running instance directly through
     * getService.
     */
    public class NatureBinder extends Binder {

        public MediaService getService() {
            return MediaService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        //返回自定义的NatureBinder实例
        return new NatureBinder();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Masking uiMode with UI_MODE_NIGHT_MASK isolates the day/night bits, so only
        // UI_MODE_NIGHT_YES gives true and "undefined" counts as light.
        NotificationPlugin.sharedInstance().setSystemDarkModelUI(   (newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Drops any earlier foreground notification first, so a later start with a different id
        // replaces the old notification instead of leaving it in place.
        stopForeground(true);

        if (intent != null) {
            int id = intent.getIntExtra(TAG_ID, 0);
            Notification notification = intent.getParcelableExtra(TAG_NOTIFICATION);
            try {
                // The id extra defaults to 0 when missing, and Android rejects a foreground id of
                // 0, so only positive ids are promoted.
                if (id > 0) {
                    startForeground(id, notification);
                } else {
                    // Reaching this branch means the id was missing or not positive, so the report
                    // records the background flag and id for diagnosis.
                    ErrorReport.reportCustomError(new Throwable("AppManager.getInstance().isBackground: " + AppManager.getInstance().isBackground + " id = " + id));
                }
            } catch (Exception e) {
            }
        }
        // After a sticky restart the intent can arrive null, and the null check above then skips
        // promotion.
        return START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the foreground notification along with the service.
        stopForeground(true);
    }
}
