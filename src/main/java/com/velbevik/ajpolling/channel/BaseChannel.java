/*
 * Keeps a single topic subscription on the shared polling connection and routes that topic's
 * events to one listener. sub first calls unSub to drop any earlier topic, then registers this
 * object as a callback and subscribes through the manager. The manager calls back with connection,
 * subscription and message events. Entities that a subclass passes to sendMessage travel through a
 * main-looper handler. Both unSub and onClose clear the listener and the pending handler messages,
 * so nothing is delivered after either call.
 */
package com.velbevik.ajpolling.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.velbevik.ajpolling.AjPollingManager;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.callback.PollingCallback;

/**
 * The older polling library's channel base: one topic and one listener at a time on the shared
 * polling connection; a subclass parses the bytes in onAsyncMessageArrived and hands its entity
 * to sendMessage, which delivers it to the listener on the main thread.
 */
public class BaseChannel<T> implements PollingCallback {

    /**
     * The full topic now subscribed, or null when there is none; subclasses compare incoming
     * topics against it.
     */
    protected String mTopic;

    private OnChannelListener<T> mChannelListener;

    /**
     * Every delivery uses what code 0, so removeMessages(0) drops all pending ones. The listener
     * is read when a message is handled, so a null listener makes the message a no-op.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            if (mChannelListener != null) {
                mChannelListener.onMsgArrived((T) msg.obj);
            }
        }
    };

    public boolean sub(String topic, OnChannelListener<T> listener) {
        // An empty topic, or the one already held, returns false; subscribing the same topic again
        // keeps the current listener rather than replacing it.
        if (TextUtils.isEmpty(topic) || TextUtils.equals(topic, mTopic)) {
            return false;
        }
        // Unsubscribes the old topic and removes this callback before the new topic and listener
        // are stored.
        unSub();
        mTopic = topic;
        mChannelListener = listener;
        AjPollingManager.getInstance().addCallback(this);
        AjPollingManager.getInstance().sub(mTopic);
        return true;
    }

    public void unSub() {
        if (!TextUtils.isEmpty(mTopic)) {
            AjPollingManager.getInstance().unSub(mTopic);
            AjPollingManager.getInstance().removeCallback(this);
            mTopic = null;
        }
        mChannelListener = null;
        mHandler.removeMessages(0);
    }

    /**
     * Called from the manager's message thread; the entity is handed to the listener later, on the
     * main thread.
     */
    protected void sendMessage(T data) {
        mHandler.obtainMessage(0, data).sendToTarget();
    }

    @Override
    public void onSyncConnectSuccess() {
        // Sends the subscription again after every successful connect, so the topic is requested
        // anew each time the connection comes up.
        if (!TextUtils.isEmpty(mTopic)) {
            AjPollingManager.getInstance().sub(mTopic);
        }
        if (mChannelListener != null) {
            mChannelListener.onConnectSuccess();
        }
    }

    @Override
    public void onSyncConnectFailure(String error) {
        if (mChannelListener != null) {
            mChannelListener.onConnectFailure(error);
        }
    }

    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
    }

    @Override
    public void onSyncSubSuccess(String topic) {
        // The connection is shared, so subscription results for other channels' topics are
        // ignored.
        if (mChannelListener != null && TextUtils.equals(topic, mTopic)) {
            mChannelListener.onSubSuccess(topic);
        }
    }

    @Override
    public void onSyncSubFailure(String topic, String error) {
        if (mChannelListener != null && TextUtils.equals(topic, mTopic)) {
            mChannelListener.onSubFailure(topic, error);
        }
    }

    @Override
    public void onClose() {
        // Clears only local state; no unsubscribe or callback removal is sent to the manager here.
        mTopic = null;
        mChannelListener = null;
        mHandler.removeMessages(0);
    }
}
