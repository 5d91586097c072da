/*
 * Stores each shown push notification as one row in a local SQLite database. A single process-wide
 * helper is shared through getInstance, and save copies an XGNotification's six fields into a new
 * row.
 */
package org.velbevik.receiver;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the shown push notifications in their own small database, one row each.
 */
public class NotificationService extends SQLiteOpenHelper {

	private static final String DB_NAME = "xg_notification.db";
	private static final String TABLE = "notification";

	private static NotificationService instance;

	private NotificationService(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Creates the helper on the first call and is synchronized, so two threads can't make two
	 * helpers. It keeps the application context, so the static instance does not hold on to a
	 * caller's activity.
	 */
	public static synchronized NotificationService getInstance(Context context) {
		if (instance == null) {
			instance = new NotificationService(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once, when the database file is first created. The autoincrement id is the row's
		// own key, separate from msg_id.
		db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, msg_id INTEGER,"
				+ " title TEXT, content TEXT, action_type INTEGER, activity TEXT, update_time TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void save(XGNotification notification) {
		ContentValues values = new ContentValues();
		values.put("msg_id", notification.getMsg_id());
		values.put("title", notification.getTitle());
		values.put("content", notification.getContent());
		values.put("action_type", notification.getNotificationActionType());
		values.put("activity", notification.getActivity());
		values.put("update_time", notification.getUpdate_time());
		// Each call inserts a fresh row, so saving the same notification twice gives two rows.
		getWritableDatabase().insert(TABLE, null, values);
	}
}
