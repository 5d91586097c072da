/*
 * Base channel that binds one MQTT topic to one listener, registers itself with MqttManager and
 * turns its results into listener calls. Subclasses parse the bytes in onAsyncMessageArrived and
 * pass a T to sendMessage. sendMessage posts it through ChannelHandler, so onSyncMessageArrived
 * reaches the listener on that handler's looper. mTopic and mChannelListener are shared state that
 * unSub and onClose reset, and onSyncConnectSuccess subscribes the held topic again.
 */
package com.belnoro.android.support.polling.channel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.belnoro.android.support.polling.MqttManager;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.callback.PollingCallback;

import java.lang.ref.WeakReference;

/**
 * 描述: 最基本的频道,MQTT收到消息返回一个byte数组,子类通过onAsyncMessageArrived转换为其他频道的实体,泛型T需要与其他频道实体一致<br/>
 *       在{@link #onSyncMessageArrived(T)}处处理好UI刷新<br/>
 */
class BaseChannel<T> implements PollingCallback {

    /**
     * Created together with the channel, so it uses the looper of the thread that constructs the
     * channel. It holds the channel only weakly.
     */
    private ChannelHandler<T> mHandler = new ChannelHandler<>(this);

    String mTopic;

    private OnChannelListener<T> mChannelListener;

    /**
     * Null and the empty string are illegal, and any other string passes, even one made only of
     * whitespace.
     */
    boolean isTopicLegal(String s) {
        return s != null && s.length() > 0;
    }

    public boolean sub(String topic, OnChannelListener<T> listener) {
        if (!isTopicLegal(topic)) {
            return false;
        }

        // Subscribing again to the current topic is refused with false, and the old listener is
        // kept.
        if (TextUtils.equals(topic, mTopic)) {
            return false;
        }

        // A different topic replaces the old one: unSub drops the old subscription, listener and
        // pending deliveries before the new ones are set.
        if (isTopicLegal(mTopic)) {
            unSub();
        }

        mTopic = topic;
        mChannelListener = listener;
        // The channel is registered as a callback before the subscribe request goes out.
        MqttManager.getInstance().addCallback(this);
        MqttManager.getInstance().sub(mTopic);
        return true;
    }

    public void unSub() {
        if (isTopicLegal(mTopic)) {
            MqttManager.getInstance().unSub(mTopic);
            MqttManager.getInstance().removeCallback(this);
            mTopic = null;
        }
        // The listener is cleared and queued deliveries are dropped even when no topic was held.
        mChannelListener = null;
        stopHandler();
    }

    /**
     * Called from the subclasses' parsing code. The value is queued and reaches the listener later
     * through handleMessage.
     */
    void sendMessage(T t) {
        mHandler.sendMessage(t);
    }

    /**
     * 这个方法已经处于UI线程
     */
    void onSyncMessageArrived(T data) {
        if (mChannelListener != null) {
            mChannelListener.onMsgArrived(data);
        }
    }

    @Override
    public void onSyncConnectSuccess() {
        // After a connect the held topic is subscribed again. With no topic, only the listener is
        // told.
        if (isTopicLegal(mTopic)) {
            MqttManager.getInstance().sub(mTopic);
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
    public void onSyncSubSuccess(String topic) {
        // Results are matched against mTopic with case ignored. topic must be non-null here.
        if (mChannelListener != null && topic.equalsIgnoreCase(mTopic)) {
            mChannelListener.onSubSuccess(topic);
        }
    }

    @Override
    public void onSyncSubFailure(String topic, String error) {
        if (mChannelListener != null && topic.equalsIgnoreCase(mTopic)) {
            mChannelListener.onSubFailure(topic, error);
        }
    }

    @Override
    public void onClose() {
        // Unlike unSub, this neither unsubscribes nor removes the callback from MqttManager; it
        // only forgets the topic, the listener and the pending deliveries.
        mTopic = null;
        mChannelListener = null;
        stopHandler();
    }

    private void stopHandler() {
        if (mHandler != null) {
            // Only what-0 messages are ever sent, so this discards every pending delivery.
            mHandler.removeMessages(0);
        }
    }

    /**
     * 默认不处理,由子类解析数据;泛型T需要与其他频道实体一致,否则需要处理类型转换
     */
    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
    }

    /**
     * Static, so it keeps no implicit reference to the channel. The weak reference lets it skip
     * delivery once the channel has been collected.
     */
    static private class ChannelHandler<V> extends Handler {

        WeakReference<BaseChannel> mRef;

        ChannelHandler(BaseChannel reference) {
            super();
            mRef = new WeakReference<>(reference);
        }

        public void sendMessage(V data) {
            Message msg = new Message();
            msg.what = 0;
            msg.obj = data;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseChannel channel = mRef==null ? null : mRef.get();
            if (channel == null) {
                return;
            }
            // 0 is the only delivery code, and msg.obj is the T that was given to sendMessage.
            if (msg.what == 0) {
                channel.onSyncMessageArrived(msg.obj);
            }
        }
    }

}
