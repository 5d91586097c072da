/*
 * Turns an alarm broadcast into a status-bar notification for a program. onReceive copies the
 * program id and name from the intent into fields. showNotification runs only for the matching
 * action and reads those fields to build a notification that opens MainActivityV2 with the same
 * extras.
 */
package org.velbevik.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.velbevik.R;
import org.velbevik.activity.MainActivityV2;

public class AlarmReceiver extends BroadcastReceiver {
	private long programId;
	private String programName;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Falls back to a fixed default id when the extra is absent; programName stays null if its
		// extra is missing.
		programId = intent.getLongExtra("programId", 10146);
		programName = intent.getStringExtra("programName");

		if (intent.getAction().equals("android.intent.action.ALARM_RECEIVER")) {
			showNotification(context);
		}
	}

	private void showNotification(Context context) {
		Intent notificationIntent = new Intent(context, MainActivityV2.class);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		notificationIntent.putExtra("programId", programId);
		notificationIntent.putExtra("programName", programName);
		notificationIntent.putExtra("action", 1005);
		// The request code is the id cast to int, so each program gets its own PendingIntent, and
		// FLAG_UPDATE_CURRENT rewrites the extras of an existing one with the same code.
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				(int) programId, notificationIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		CharSequence from = programName;
		CharSequence message = "新的一期节目就要开始了";
		Notification notif = null;
		Notification.Builder builder = new Notification.Builder(context)
		.setSmallIcon(R.mipmap.app_logo)
		.setTicker("闹铃服务")
		.setContentTitle(from)
		 .setContentText(message)
		 .setContentIntent(contentIntent)
		 .setWhen(System.currentTimeMillis());
		 notif = builder.getNotification();
		
		// The assignment replaces all defaults with sound only, and auto-cancel removes the
		// notification once it is tapped.
		notif.defaults = Notification.DEFAULT_SOUND;
		notif.flags |= Notification.FLAG_AUTO_CANCEL;
		// 以节目id作为通知id，同一节目的通知会被替换
		nm.notify((int) programId, notif);
	}
}
