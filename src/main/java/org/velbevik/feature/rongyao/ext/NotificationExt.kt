/*
 * Notification helpers built on NotificationManagerCompat: they check whether the app may post
 * notifications, post a one-off high-importance notification, and open a notification settings
 * screen. createDefaultNotification registers its channel before building, so the builder's
 * channel id must match the id created there.
 */
package org.velbevik.feature.rongyao.ext

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS
import android.provider.Settings.EXTRA_APP_PACKAGE
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlin.random.Random

fun Context.areNotificationsEnabled(): Boolean {
    val manager = NotificationManagerCompat.from(this)
    return manager.areNotificationsEnabled()
}

fun Context.createDefaultNotification(
    icon: Int,
    title: CharSequence,
    content: CharSequence,
    time: Long,
    intent: Intent,
) {
    // Channels exist only from API 26 on; creating one whose id already exists just updates its
    // name and description.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = "default_notification_channel_id"
        val name = "default_notification_channel_name"
        val desc = "default_notification_channel_desc"
        val notificationChannel = NotificationChannel(channel, name, importance)
        notificationChannel.description = desc
        notificationChannel.enableLights(true)
        notificationChannel.enableVibration(true)
        NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel)
    }
    // Request code 0 with FLAG_UPDATE_CURRENT makes intents that differ only in extras share one
    // PendingIntent, so a later post overwrites the extras earlier notifications will deliver.
    val builder = NotificationCompat.Builder(this, "default_notification_channel_id")
        .setContentIntent(
            PendingIntent.getActivity(
                this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT
            )
        )
        .setSmallIcon(icon)
        .setContentTitle(title)
        .setContentText(content)
        .setWhen(time)
        .setAutoCancel(true)
    // A random id keeps each post separate, although a colliding id would replace an earlier
    // notification.
    NotificationManagerCompat.from(this).notify(Random.nextInt(), builder.build())
}

fun Context.openNotificationsSetting() {
    // It tries one package's launch intent, then a second package's, then the system per-app
    // notification settings; any exception, such as no activity handling the intent, is silently
    // dropped.
    try {
        // 兼容 iQOO
        val iQOO = packageManager.getLaunchIntentForPackage("com.iqoo.secure")
        if (iQOO != null) {
            startActivity(iQOO)
            return
        }

        // 兼容 OPPO
        val oppoSafe = packageManager.getLaunchIntentForPackage("com.oppo.safe")
        if (oppoSafe != null) {
            startActivity(oppoSafe)
            return
        }

        val intent = Intent()
        intent.action = ACTION_APP_NOTIFICATION_SETTINGS
        intent.putExtra(EXTRA_APP_PACKAGE, packageName)
        intent.putExtra("app_package", packageName)
        intent.putExtra("app_uid", applicationInfo.uid)
        startActivity(intent)
    } catch (ignore: Exception) {

    }
}
