/*
 * Sorts incoming live-room messages into four queues: gift, full-screen, voice and commonEnter.
 * The queue is chosen by message type, gift type, animation type or command, and each registered
 * OnGetAnimListener then gets the matching callback. The manager only adds to and clears the
 * queues; getters expose the live lists so listeners can consume entries. Messages marked isMine
 * jump to the head of the gift, full and voice queues, while commonEnter entries are always
 * appended. Turning voice animation off drops new voice messages and empties the voice queue.
 */
package org.velbevik.liveroom.ui.animation;

import java.util.ArrayList;
import java.util.LinkedList;

import org.velbevik.liveroom.model.listener.OnGetAnimListener;
import org.velbevik.liveroom.model.localbean.LcMsgInfo;

//动画管理
public class AnimManager {

    /**
     * Defaults to true, so voice messages are queued until setEnableAnimVoice(false) is called.
     */
    private boolean mIsEnableAnimVoice = true;
    private ArrayList<OnGetAnimListener> mListenerList = new ArrayList<>();

    /**
     * Each getter returns this same instance, so consumers that poll or remove entries change the
     * queue the manager keeps filling.
     */
    private LinkedList<LcMsgInfo> mAnimGiftList = new LinkedList<>(); //礼物队列
    private LinkedList<LcMsgInfo> mAnimFullList = new LinkedList<>(); //全屏动画队列 giftType == 2 && animationType == 1
    private LinkedList<LcMsgInfo> mAnimVoiceList = new LinkedList<>(); //语音队列 giftType == 2 && animationType == 2
    private LinkedList<LcMsgInfo> mAnimCommonEnterList = new LinkedList<>(); //"commonEnter" 队列

    public LinkedList<LcMsgInfo> getAnimCommonEnterList() {
        return mAnimCommonEnterList;
    }

    public LinkedList<LcMsgInfo> getAnimGiftList() {
        return mAnimGiftList;
    }

    public LinkedList<LcMsgInfo> getAnimFullList() {
        return mAnimFullList;
    }

    public LinkedList<LcMsgInfo> getAnimVoiceList() {
        return mAnimVoiceList;
    }

    public void clear() {
        mAnimGiftList.clear();
        mAnimFullList.clear();
        mAnimVoiceList.clear();
        mAnimCommonEnterList.clear();
    }

    /**
     * Disabling discards pending voice entries; enabling again does not bring back messages
     * dropped in between.
     */
    public void setEnableAnimVoice(boolean isEnable) {
        mIsEnableAnimVoice = isEnable;
        if (!isEnable) {
            mAnimVoiceList.clear();
        }
    }

    public boolean isEnableAnimVoice() {
        return mIsEnableAnimVoice;
    }

    //处理消息分发
    public void handleAnimDispatch(LcMsgInfo msgInfo) {
        if (msgInfo == null) {
            return;
        }

        // Only types 1 and 3 are handled; others are ignored. Trace: type 1, giftType 2,
        // animationType 1 goes to the full queue plus onGetAnimFull. giftType 1 goes to the gift
        // queue whatever its animationType. giftType 2 with animationType 3 matches no branch and
        // is dropped.
        switch (msgInfo.getType()) {
            case 1:
                int giftType = msgInfo.getGift().getGiftType();
                if (giftType == 1) {
                    handleAnimGiftDispatch(msgInfo);
                } else if (giftType == 2) {
                    int animationType = msgInfo.getGift().getAnimationType();
                    if (animationType == 0) {
                        handleAnimGiftDispatch(msgInfo);
                    } else if (animationType == 1) {
                        handleAnimFullDispatch(msgInfo);
                    } else if (animationType == 2) {
                        handleAnimVoiceDispatch(msgInfo);
                    }
                }
                break;
            case 3:
                // The command match ignores case. Every other type-3 command, including
                // recommendTopNews, goes to the gift queue.
                if ("commonEnter".equalsIgnoreCase(msgInfo.getCmd().getCommand())) {
                    handleCommonEnterDispatch(msgInfo);
                } else {
                    handleAnimGiftDispatch(msgInfo);
                }
                break;
        }
    }

    //礼物动画
    private void handleAnimGiftDispatch(LcMsgInfo msgInfo) {
        // Own messages go to the front so they play next. Queue [A, B] plus own C gives [C, A, B];
        // a later own D gives [D, C, A, B], so own messages run newest first.
        if (msgInfo.isMine) {
            mAnimGiftList.offerFirst(msgInfo); //排在第一
        } else {
            mAnimGiftList.offer(msgInfo); //排在最后
        }
        // Listeners are notified after the enqueue, so each sees the message already queued; null
        // entries, which addListener does not reject, are skipped.
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimGift(msgInfo);
            }
        }
    }

    //全屏动画
    private void handleAnimFullDispatch(LcMsgInfo msgInfo) {
        if (msgInfo.isMine) {
            mAnimFullList.offerFirst(msgInfo); //排在第一
        } else {
            mAnimFullList.offer(msgInfo); //排在最后
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimFull(msgInfo);
            }
        }
    }

    //commonEnter
    private void handleCommonEnterDispatch(LcMsgInfo msgInfo) {
        // No isMine priority here; entries keep their arrival order.
        mAnimCommonEnterList.offer(msgInfo); //排在最后
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onCommonEnter(msgInfo);
            }
        }
    }

    //语音
    private void handleAnimVoiceDispatch(LcMsgInfo msgInfo) {
        // Returns before queueing and before any listener is called, so listeners never hear about
        // a dropped voice message.
        if (!mIsEnableAnimVoice) { //语音动画关闭时不显示
            return;
        }
        if (msgInfo.isMine) {
            mAnimVoiceList.offerFirst(msgInfo); //排在第一
        } else {
            mAnimVoiceList.offer(msgInfo); //排在最后
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimVoice(msgInfo);
            }
        }
    }

    /**
     * The contains check uses equals, so a listener added twice is stored once and gets one
     * callback per message.
     */
    public void addListener(OnGetAnimListener listener) {
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(OnGetAnimListener listener) {
        // Removes the first equal entry; a listener that was never added is ignored.
        mListenerList.remove(listener);
    }
}
