/*
 * Keeps one MQTT session for the app and passes its events to registered PollingCallback
 * listeners. open stores the credentials and broker but does not connect; the first sub made while
 * disconnected starts a connect, and the caller must subscribe again once it is told of success.
 * Results from AjMqtt that arrive on other threads are posted through PollingHandler back to the
 * thread that created the manager, where listeners receive the Sync events; arriving messages skip
 * that hop. Failures and lost connections schedule delayed reconnects, and close cancels them and
 * drops every listener.
 */
package com.belnoro.android.support.polling;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.belnoro.android.support.polling.callback.PollingCallback;
import com.belnoro.android.support.polling.utils.AuthUtils;
import com.belnoro.android.support.polling.utils.L;
import com.velbevik.mqtt.AjMqtt;
import com.velbevik.mqtt.MqttCallback;
import com.velbevik.mqtt.MqttMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MqttManager implements MqttCallback {
	/**
	 * Bound to the Looper of the creating thread, which must have one; mCurThread records that
	 * same thread so the callbacks can tell whether they must hop back to it.
	 */
	private PollingHandler mHandler = new PollingHandler(this);
	/**
	 * Backoff counter: repeated failures move it through 1, 2, 3, 0, and it resets to 0 on a sub
	 * made while connected or on a lost connection.
	 */
	private int mRetryTimes;
	private AjMqtt mAjMqtt;
	private ArrayList<PollingCallback> mPollingCallbacks = new ArrayList<>();
	private String mBroker;
	private String mUsername;
	private Context mContext;
	private String mUuid;
	private String mClientId;
	/**
	 * True from a started connect until its success or failure arrives; it stops sub from
	 * launching overlapping connects.
	 */
	private boolean mIsConnecting;
	private Thread mCurThread = Thread.currentThread();

	private static MqttManager mInstance;

	private MqttManager() {

	}

	/**
	 * The first call creates the instance, so that call's thread becomes the one that receives the
	 * relayed callbacks.
	 */
	public static MqttManager getInstance() {
		if (mInstance == null) {
			mInstance = new MqttManager();
		}
		return mInstance;
	}

	/**
	 * Must run before any sub, because the connect needs the context, user name and client ID
	 * stored here; nothing connects at this point.
	 */
	public void open(Context context, String UUID, String broker) {
		mContext = context.getApplicationContext();
		mUuid = UUID;
		mClientId = AuthUtils.getClientId(context, UUID, Build.MODEL);
		mUsername = AuthUtils.getUserName(UUID);
		mIsConnecting = false;
		mBroker = broker;
	}

	/**
	 * Only records the new broker and tears down the session; the next sub made while disconnected
	 * connects to this broker.
	 */
	public void change(String broker) {
		mIsConnecting = false;
		mBroker = broker;
		close();
	}

	public void close() {
		if (mAjMqtt != null) {
			if (mAjMqtt.isConnected()) {
				L.d("断开连接");
				mAjMqtt.disconnect();
			}

			L.d("关闭连接");
			mAjMqtt.close();
			mAjMqtt = null;
		}

		// Listeners get onClose before the list is cleared, so each one must call addCallback
		// again after a close.
		for (PollingCallback pcb : mPollingCallbacks) {
			if (pcb != null) {
				pcb.onClose();
			}
		}
		synchronized (mPollingCallbacks) {
			mPollingCallbacks.clear();
		}
		mIsConnecting = false;
		// Removes pending reconnects and relayed results so that a backoff timer cannot reopen the
		// session after close.
		stopHandler();
	}

	/**
	 * Any existing client is disconnected and closed before a new one replaces it; on an exception
	 * the error is only printed and mIsConnecting keeps its old value.
	 */
	private void connect(String clientId) {
		try {
			if (mAjMqtt == null) {
				mClientId = clientId;
				mAjMqtt = new AjMqtt(this);
			} else {
				if (mAjMqtt.isConnected()) {
					L.d("断开连接");
					mAjMqtt.disconnect();
				}
				mAjMqtt.close();
				mAjMqtt = new AjMqtt(this);
			}

			// The password holds the time of the attempt, so it is made anew for each one.
			mAjMqtt.connect(mBroker, clientId, mUsername,
					AuthUtils.getPassword(mContext, mUuid, AuthUtils.getTimeStamps()));

			mIsConnecting = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addCallback(PollingCallback cb) {
		synchronized (mPollingCallbacks) {
			if (cb != null && !mPollingCallbacks.contains(cb)) {
				mPollingCallbacks.add(cb);
			}
		}
	}

	public void removeCallback(PollingCallback cb) {
		if (cb != null) {
			synchronized (mPollingCallbacks) {
				mPollingCallbacks.remove(cb);
			}
		}
	}

	/**
	 * A sub while connected resets the retry counter. While disconnected the topic is not kept: a
	 * connect starts unless one is pending, and the caller must call sub again after
	 * onSyncConnectSuccess.
	 */
	public void sub(String topic) {

		if (isConnected()) {
			L.d("订阅通道: " + topic);
			mRetryTimes = 0;

			mAjMqtt.sub(topic);
		} else {
			L.d("未连接,尝试进行连接: " + topic);
			if (!mIsConnecting) {
				connect(mClientId);
			}
		}
	}

	public void unSub(String topic) {
		if (isConnected()) {
			L.d("取消订阅通道: " + topic);
			mAjMqtt.unsub(topic);
		}

	}

	/**
	 * Sends whenever a client object exists, without checking isConnected; a null payload is
	 * ignored.
	 */
	public void pub(String topic, byte[] reqBytes) {
		if (reqBytes != null) {
			L.d("发布: " + topic);
			if (mAjMqtt != null) {
				mAjMqtt.pub(topic, reqBytes);
			}
		}
	}

	public boolean isConnected() {
		if (mAjMqtt != null && mAjMqtt.isConnected()) {
			return true;
		}

		return false;
	}

	private void reconnect() {
		connect(mClientId);
	}

	@Override
    public void onConnectSuccess() {
		mIsConnecting = false;
		// Off the creating thread, the event is posted to the handler, which calls this method
		// again on that thread so listeners are reached there.
		if (mCurThread != Thread.currentThread()) {
			mHandler.sendEmptyMessage(PollingHandler.CONNECTSUCCESS);
		} else {
			L.d("连接成功");
			for (int i = 0; i < mPollingCallbacks.size(); i++) {
				if (mPollingCallbacks.get(i) != null) {
					mPollingCallbacks.get(i).onSyncConnectSuccess();
				}
			}
		}
	}

	@Override
    public void onConnectFailed(String reason) {
		mIsConnecting = false;
		if (mCurThread != Thread.currentThread()) {
			L.d("连接失败: " + reason);
			// Starting from 0, successive failures give 1, 2, 3, then 0, so reconnects wait 4, 8,
			// 16, then 2 seconds.
			mRetryTimes = (mRetryTimes < 3) ? mRetryTimes + 1 : 0;
			if (mHandler != null) {
				mHandler.reconnect(mRetryTimes);
			}
			// The reason travels in msg.obj so the re-entry on the creating thread can pass it on
			// to listeners.
			Message msg = new Message();
			msg.what = PollingHandler.CONNECTFAILED;
			msg.obj = reason;
			mHandler.sendMessage(msg);
		} else {
			for (int i = 0; i < mPollingCallbacks.size(); i++) {
				if (mPollingCallbacks.get(i) != null) {
					mPollingCallbacks.get(i).onSyncConnectFailure(reason);
				}
			}
		}

	}

	@Override
    public void onSubChannelSuccess() {
		L.d("订阅通道成功");
	}

	@Override
    public void onSubChannelFailed(String reason) {
		L.d("订阅通道失败: " + reason);
	}

	@Override
    public void onUnsubChannelSuccess() {

	}

	@Override
    public void onUnsubChannelFailed(String reason) {

	}

	@Override
    public void onPubChannelSuccess() {
		L.d("发布成功");
	}

	@Override
    public void onPubChannelFailed(String reason) {
		L.d("发布失败: " + reason);
	}

	@Override
    public void onDisConnectSuccess() {

	}

	@Override
    public void onDisConnectFailed(String reason) {

	}

	@Override
    public void onNewMSGArrived(String topic, MqttMessage mqttMessage) throws Exception {
		L.d("收到消息: " + topic);
		ArrayList<PollingCallback> callbacks;
		// Copies the list under the lock so listeners can add or remove themselves during
		// delivery; delivery stays on the calling thread and does not use the handler.
		synchronized (mPollingCallbacks) {
			callbacks = new ArrayList<>(mPollingCallbacks);
		}
		for (int i = 0; i < callbacks.size(); i++) {
			if (callbacks.get(i) != null) {
				callbacks.get(i).onAsyncMessageArrived(topic, 
						mqttMessage.getPayload());
			}
		}
	}

	@Override
    public void onConnectionLost(String reason) {
		L.d("失去连接");

		// A lost connection always restarts the backoff at 2 seconds.
		mRetryTimes = 0;
		if (mHandler != null) {
			mHandler.reconnect(mRetryTimes);
		}
	}
	

	private void stopHandler() {
		if (mHandler != null) {
			mHandler.removeMessages(PollingHandler.RECONNECT);
			mHandler.removeMessages(PollingHandler.CONNECTSUCCESS);
			mHandler.removeMessages(PollingHandler.CONNECTFAILED);
		}
	}

	private static class PollingHandler extends Handler {
		private static final int RECONNECT = 1;
		private static final int CONNECTSUCCESS = 2;
		private static final int CONNECTFAILED = 3;

		/**
		 * Weak so that pending messages do not keep the manager alive; messages for a collected
		 * manager are dropped.
		 */
		WeakReference<MqttManager> mManager;

		PollingHandler(MqttManager manager) {
			mManager = new WeakReference<>(manager);
		}

		// Exponential backoff: waits 2^(retryTimes + 1) seconds before reconnecting
		void reconnect(int retryTimes) {
			// For example, retryTimes 2 gives 2^3 * 1000 = 8000 ms.
			int delay = (int) Math.pow(2d, retryTimes + 1) * 1000;
			L.d((delay / 1000) + "秒后尝试重连");
			sendEmptyMessageDelayed(RECONNECT, delay);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			MqttManager manager = mManager == null ? null : mManager.get();
			if (manager != null) {
				switch (msg.what) {
				case RECONNECT:
					manager.reconnect();
					break;
				case CONNECTSUCCESS:
					manager.onConnectSuccess();
					break;
				case CONNECTFAILED:
					manager.onConnectFailed((String)msg.obj);
					break;
				default:
					break;
				}
			}
		}
	}
}
