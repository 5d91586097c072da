/*
 * Chat channel that parses each MQTT payload into MsgInfo items and buffers most of them in a
 * bounded queue. A background thread drains the queue every 200 ms and sends each non-empty batch
 * to the listener as one list. Pack items skip the queue and go out at once, one per list. The
 * thread loops while mIsSub is true: sub starts it, and unSub or onClose stop it by clearing the
 * flag and interrupting. When more than 200 items wait after a payload, the MQTT callback thread
 * drains the queue itself.
 */
package com.belnoro.android.support.polling.channel;

import android.text.TextUtils;

import com.belnoro.android.support.polling.MqttManager;
import com.belnoro.android.support.polling.bean.MsgInfo;
import com.belnoro.android.support.polling.callback.OnChannelListener;
import com.belnoro.android.support.polling.proto.AJMD_LC;
import com.belnoro.android.support.polling.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 描述: 聊天频道,展示聊天频道收到的数据,泛型T为List<MsgInfo>,只提供在线数据<br/>
 */
public class ChatChannel extends BaseChannel<List<MsgInfo>> {

    //阻塞队列,最大容量5000
    private ArrayBlockingQueue<MsgInfo> mBufferQueue = new ArrayBlockingQueue<>(5000);
    //缓冲队列阻塞线程
    private Thread mBufferThread;
    //标识是否订阅聊天频道,可作为mBufferThread前提条件
    private volatile boolean mIsSub;

    /**
     * The consumer thread starts only when super.sub succeeds.
     */
    @Override
    public boolean sub(String topic, OnChannelListener<List<MsgInfo>> listener) {
        boolean b = super.sub(topic, listener);
        if (b) {
            startThread();
        }
        return b;
    }

    @Override
    public void unSub() {
        // The consumer thread is stopped after the base class has cleared the topic, the listener
        // and the pending deliveries.
        super.unSub();
        stopThread();
    }

    /**
     * 发布消息
     */
    public void pub(AJMD_LC.MessageReqResp.Builder msg)  {
        // A null builder is ignored. Otherwise it is built, serialized and published to the topic
        // set by the last sub.
        if (msg == null) {
            return;
        }
        byte[] data = msg.build().toByteArray();
        MqttManager.getInstance().pub(mTopic, data);
    }

    @Override
    public void onClose() {
        super.onClose();
        stopThread();
    }

    /**
     * Mqtt异步回调
     * 处理数据
     */
    @Override
    public void onAsyncMessageArrived(String topic, byte[] data) throws Exception {
        // Payloads for any other topic are ignored, and so is every payload once mTopic is null.
        if (!TextUtils.equals(topic, mTopic)) {
            return;
        }
        // Malformed bytes make parseFrom throw, and the exception leaves this method to its
        // caller.
        AJMD_LC.MessageReqResp resp = AJMD_LC.MessageReqResp.parseFrom(data);
        if (resp == null) {
            return;
        }
        List<MsgInfo> dataList = new ArrayList<>();
        // Only code "0" is parsed, and any other code drops the whole payload.
        if (TextUtils.equals(resp.getCode(), "0")) {//0表示返回是正常数据
            for (AJMD_LC.MessageReqResp.PollData pollData : resp.getListList()) {
                if (pollData == null) {
                    continue;
                }
                MsgInfo info = new MsgInfo(pollData);
                // Types without a case here, and items whose matching field is absent, are
                // skipped.
                switch (pollData.getType()) {
                    case Msg_Type_Chat:
                        if (pollData.hasChat()) {
                            // put blocks this thread while the queue holds 5000 items, until the
                            // consumer frees room.
                            mBufferQueue.put(info);
                        }
                        break;
                    case Msg_Type_Gift:
                        if (pollData.hasGift()) {
                            mBufferQueue.put(info);
                        }
                        break;
                    case Msg_Type_Plug:
                        if (pollData.hasPlug()) {
                            mBufferQueue.put(info);
                        }
                        break;
                    case Msg_Type_MPlug:
                        if (pollData.hasMplug()) {
                            mBufferQueue.put(info);
                        }
                        break;
                    case Msg_Type_Behavior:
                        if (pollData.hasBehavior()) {
                            mBufferQueue.put(info);
                        }
                        break;
                    case Msg_Type_Pack:
                        if (pollData.hasPack()) {
                            // A new list instance is used for each pack message, so earlier
                            // deliveries are left untouched.
                            dataList = new ArrayList<>();
                            dataList.add(info);
                            sendMessage(dataList);
                        }
                        break;
                }
            }
            //缓冲队列超过200条时立即消费
            if (mBufferQueue.size() > 200) {
                // Example: if a payload leaves 250 items queued, they are sent here at once
                // instead of waiting for the next 200 ms pass.
                consume();
            }
        }
    }

    private void startThread() {
        // The flag is set before the null check, so a thread that is already running keeps
        // looping.
        mIsSub = true;
        // At most one consumer thread exists, and a second start while it runs reuses it.
        if (mBufferThread == null) {
            mBufferThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // mIsSub is volatile, so a stop made on another thread is seen on the next
                    // pass.
                    while (mIsSub) {
                        try {
                            consume();
                            // An interrupt during this sleep throws InterruptedException, which
                            // ends the loop through the break below.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                    }
                }
            });
            mBufferThread.start();
        }
    }

    private void stopThread() {
        mIsSub = false;
        // The thread is interrupted, so it exits its sleep and loop.
        if (mBufferThread != null) {
            mBufferThread.interrupt();
        }
        // Clearing the field lets the next startThread create a new thread.
        mBufferThread = null;
    }

    private void consume() throws InterruptedException {
        // Runs both on the consumer thread and, from onAsyncMessageArrived, on the MQTT callback
        // thread. poll hands each item to only one of them.
        L.d("消费缓冲队列,队列大小: " + mBufferQueue.size());
        List<MsgInfo> dataList = new ArrayList<>();
        while (true) {
            // poll returns null once the queue is empty, so the list may be empty.
            MsgInfo info = mBufferQueue.poll();
            if (info == null) { // empty 表示抽干
                break;
            }
            dataList.add(info);
        }
        // When the queue is empty nothing is sent, so the listener gets no empty list from here.
        if (!dataList.isEmpty()) {
            sendMessage(dataList);
        }
    }

}
