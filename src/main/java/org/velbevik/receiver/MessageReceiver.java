/*
 * Receives push-service callbacks. A shown notification is stored with the current time and
 * announced by a broadcast, while a text message is parsed as JSON into a list of messages whose
 * first entry is stored and handed to a listener. The listener lives in a static field, so one
 * listener set through setListener serves every receiver instance until it is replaced.
 * Registration, unregistration, tag and click results only become log text, and all but the
 * text-message callback return at once on a null context.
 */
package org.velbevik.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.velbevik.data.UserCenter;
import org.velbevik.db.DatabaseHelper;
import org.velbevik.entity.SimpleMessage;
import org.velbevik.framework.data.Result;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {
	public static final String LogTag = "TPushReceiver";

	/**
	 * One Intent is built per receiver instance and reused for every shown-notification broadcast.
	 */
	private Intent intent = new Intent("");

	/**
	 * Replaces the static listener; passing null stops text messages from being stored or
	 * forwarded.
	 */
	public static void setListener(
			OnMessageNotifyListener onMessageNotifyListener) {
		MessageReceiver.onMessageNotifyListener = onMessageNotifyListener;
	}


	private void show(Context context, String text) {
	}


	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		Log.e("TPushReceiver", "text");
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// Copies the shown notification's id, title, content, action type and activity into a
		// record, stamps it with the device's local time as year-month-day hour:minute:second, and
		// saves it before the broadcast is sent.
		XGNotification notific = new XGNotification();
		notific.setMsg_id(notifiShowedRlt.getMsgId());
		notific.setTitle(notifiShowedRlt.getTitle());
		notific.setContent(notifiShowedRlt.getContent());
		notific.setNotificationActionType(notifiShowedRlt
				.getNotificationActionType());
		notific.setActivity(notifiShowedRlt.getActivity());
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(Calendar.getInstance().getTime());
		notific.setUpdate_time(date);
		NotificationService.getInstance(context).save(notific);
		context.sendBroadcast(intent);
		show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());

	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 标签
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		// errorCode 0 means success; any other code is appended to the failure text.
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 标签
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}


	// 通知点击回调 actionType=1为该消息被清除，actionType=0为该消息被点击
	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		// text stays null when the action type is neither 0 nor 1.
		String text = null;
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 1L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// Only the "key" entry of the JSON object is logged; an absent or JSON-null entry is
		// skipped, and malformed JSON prints a stack trace without ending the callback.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 注册
	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	// 消息透传
	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// parseMessage returns null on bad input, so a null result or a null data list means
		// nothing is stored, forwarded or shown.
		String text = message.getContent();
		Log.e("content", message.getContent() + "123");
		Result<ArrayList<SimpleMessage>> result = parseMessage(text);
		ArrayList<SimpleMessage> simpleMessage = result == null ? null : result.getData();
		if (simpleMessage != null) {
			Log.e("simplemessage", simpleMessage.toString());
			// Only the first message of the list is stored and passed on, and only when a listener
			// is set and a user is signed in. An empty list is not stored or passed on.
			if (!simpleMessage.isEmpty() && onMessageNotifyListener != null
					&& UserCenter.getInstance().getUser() != null) {
				DatabaseHelper.getInstance(context).insertMessage(
						simpleMessage.get(0));
				onMessageNotifyListener.OnMessageNotifyEvent(simpleMessage
						.get(0));
			}
			show(context, text);
		}
	}

	/**
	 * Shared by all receiver instances; onTextMessage reads it on each message.
	 */
	public static OnMessageNotifyListener onMessageNotifyListener;

	/**
	 * Returns null for null input and for any exception while parsing, including a
	 * NullPointerException if getCode() returns null. Otherwise success is set from the code: "0"
	 * gives true and any other value gives false.
	 */
	private Result<ArrayList<SimpleMessage>> parseMessage(String jsonData) {
		Result<ArrayList<SimpleMessage>> result = null;
		if (jsonData == null) {
			return null;
		}
		try {
			GsonBuilder gb = new GsonBuilder();
			Gson gson = gb.create();
			result = gson.fromJson(jsonData,
					new TypeToken<Result<ArrayList<SimpleMessage>>>() {
					}.getType());
			result.setSuccess(result.getCode().equals("0"));
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
