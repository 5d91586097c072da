/*
 * Sorts incoming chat messages into three animation queues (regular gift, full-screen and voice)
 * and notifies every registered OnGetAnimListener after each insertion. The getters return the
 * live LinkedLists, so consumers poll them directly. The manager never removes single items; only
 * clear and disabling voice empty the queues. Messages sent by the local user jump to the head of
 * a queue.
 */
package org.velbevik.newliveroom.ui.animation;

import java.util.ArrayList;
import java.util.LinkedList;

import org.velbevik.newliveroom.bean.LcMsgInfo;
import org.velbevik.newliveroom.ui.listener.OnGetAnimListener;

/**
 * @Description: 用于分拣动画请求，供多个Gift动画执行
 */
public class AnimManager {

    /**
     * Starts enabled. While false, voice animations are dropped before queuing and no listener
     * hears of them.
     */
    private boolean mIsEnableAnimVoice = true;
    private ArrayList<OnGetAnimListener> mListenerList = new ArrayList<>();

    private LinkedList<LcMsgInfo> mAnimGiftList = new LinkedList<>();
    private LinkedList<LcMsgInfo> mAnimFullList = new LinkedList<>();
    private LinkedList<LcMsgInfo> mAnimVoiceList = new LinkedList<>();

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
    }

    public void setEnableAnimVoice(boolean isEnable) {
        mIsEnableAnimVoice = isEnable;
        // Turning voice off also discards voice messages that are already queued.
        if(!mIsEnableAnimVoice) {
            mAnimVoiceList.clear();
        }
    }

    public boolean isEnableAnimVoice() {
        return mIsEnableAnimVoice;
    }

    /**
     * 处理来自轮询的礼物请求, 并提供给想要接收礼物请求的类
     */
    public void handleAnimDispatch(final LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo == null) {
            return;
        }

        // Types other than 1 and 3 fall through the switch and are ignored.
        int type = lcMsgInfo.getType();
        switch (type) {
            case 1:
                // getGift() here and getCmd() for type 3 are read without checks, so those
                // payloads must be present for their types.
                int giftType = lcMsgInfo.getGift().getGiftType();
                //子类为普通礼物 类型的动画
                if (giftType == 1) {
                    handleAnimGiftDispatch(lcMsgInfo);
                } else if (giftType == 2) {
                    int animType = lcMsgInfo.getGift().getAnimationType();
                    if (animType == 0) {
                        handleAnimGiftDispatch(lcMsgInfo);
                    } else if (animType == 1) {
                        handleAnimFullDispatch(lcMsgInfo);
                    } else if (animType == 2) {
                        handleAnimVoiceDispatch(lcMsgInfo);
                    }
                }
                break;
            case 3:
                String cmd = lcMsgInfo.getCmd().getCommand();
                // The commonEnter match ignores case and only notifies listeners, without queuing.
                // Any other command goes into the regular gift queue.
                if("commonEnter".equalsIgnoreCase(cmd)) {
                    handleCommonEnterDispatch(lcMsgInfo);
                } else {
                    handleAnimGiftDispatch(lcMsgInfo);
                }
                break;
        }
    }


    private void handleAnimGiftDispatch(LcMsgInfo lcMsgInfo) {
        // offerFirst puts an own message ahead of everything waiting. For example, queue [A, B]
        // plus own C gives [C, A, B], while someone else's D gives [A, B, D].
        if (lcMsgInfo.isMine) {
            mAnimGiftList.offerFirst(lcMsgInfo);
        } else {
            mAnimGiftList.offer(lcMsgInfo);
        }
        // Listeners run after the insert, so a listener that polls the queue in its callback
        // already sees this message. Null entries are skipped.
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimGift(lcMsgInfo);
            }
        }
    }

    private void handleAnimFullDispatch(LcMsgInfo lcMsgInfo) {
        if (lcMsgInfo.isMine) {
            mAnimFullList.offerFirst(lcMsgInfo);
        } else {
            mAnimFullList.offer(lcMsgInfo);
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimFull(lcMsgInfo);
            }
        }
    }

    private void handleCommonEnterDispatch(LcMsgInfo lcMsgInfo) {
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onCommonEnter(lcMsgInfo);
            }
        }
    }

    private void handleAnimVoiceDispatch(LcMsgInfo lcMsgInfo) {
        if(!mIsEnableAnimVoice) {
            return;
        }
        if (lcMsgInfo.isMine) {
            mAnimVoiceList.offerFirst(lcMsgInfo);
        } else {
            mAnimVoiceList.offer(lcMsgInfo);
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            OnGetAnimListener listener = mListenerList.get(i);
            if (listener != null) {
                listener.onGetAnimVoice(lcMsgInfo);
            }
        }
    }

    /**
     * 添加/删除动画监听器，在需要动画时会被触发
     */
    public void addListener(OnGetAnimListener listener) {
        // contains uses equals, so registering the same listener twice keeps one entry, and it is
        // notified once per message.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(OnGetAnimListener listener) {
        mListenerList.remove(listener);
    }
}
