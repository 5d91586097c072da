/*
 * Plain holder for one shown notification. NotificationService.save reads each getter into the
 * column of the same name (msg_id, title, content, action_type, activity, update_time). msg_id is
 * a long and update_time is kept as text, not as a time value.
 */
package org.velbevik.receiver;

/**
 * A push notification that was shown, as MessageReceiver keeps it.
 */
public class XGNotification {

	private long msg_id;
	private String title;
	private String content;
	private int notificationActionType;
	private String activity;
	private String update_time;

	public long getMsg_id() {
		return msg_id;
	}

	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNotificationActionType() {
		return notificationActionType;
	}

	public void setNotificationActionType(int notificationActionType) {
		this.notificationActionType = notificationActionType;
	}

	public String getActivity() {
		return activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}
}
