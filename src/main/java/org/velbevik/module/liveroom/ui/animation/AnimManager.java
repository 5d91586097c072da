/*
 * Sorts incoming live-room messages into three queues (regular gift, full-screen and voice) and
 * tells registered listeners after each one is queued. handleAnimDispatch picks the queue from the
 * message type, the gift type and the animation type. The per-queue handlers put the local user's
 * own messages (isMine) at the head and everyone else's at the tail, then call the matching
 * listener callback. The getters hand out the live lists, so any taking of entries happens on the
 * caller's side; this class itself only adds and clears. Voice messages are dropped outright while
 * voice is disabled.
 */
package org.velbevik.module.liveroom.ui.animation;

import java.util.ArrayList;
import java.util.LinkedList;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.listener.OnGetAnimListener;

public class AnimManager {

    /**
     * Starts true, so voice animations are queued until setEnableAnimVoice(false) is called.
     */
    private boolean mIsEnableAnimVoice = true;
    /**
     * Notified in registration order; null entries are skipped during dispatch, and addListener
     * keeps out duplicates by equals.
     */
    private ArrayList<OnGetAnimListener> mListenerList = new ArrayList<>();

    private LinkedList<LcMsgInfo> mAnimGiftList = new LinkedList<>();
    private LinkedList<LcMsgInfo> mAnimFullList = new LinkedList<>();
    private LinkedList<LcMsgInfo> mAnimVoiceList = new LinkedList<>();

    /**
     * Returns the queue itself, not a copy, so polling it changes what this manager holds.
     */
    public LinkedList<LcMsgInfo> getAnimGiftList(){
        return mAnimGiftList;
    }

    public LinkedList<LcMsgInfo> getAnimFullList(){
        return mAnimFullList;
    }

    public LinkedList<LcMsgInfo> getAnimVoiceList(){
        return mAnimVoiceList;
    }

    public void clear(){
        mAnimGiftList.clear();
        mAnimFullList.clear();
        mAnimVoiceList.clear();
    }

    /**
     * Turning voice off also throws away voice messages already queued; turning it back on
     * restores nothing, and only later messages are queued again.
     */
    public void setEnableAnimVoice(boolean isEnableVoice){
        mIsEnableAnimVoice = isEnableVoice;
        if (!mIsEnableAnimVoice) {
            mAnimVoiceList.clear();
        }
    }

    public boolean isEnableAnimVoice() {
        return mIsEnableAnimVoice;
    }

    /**
     * Routing example: type 1 with gift type 2 and animation type 1 goes to the full-screen queue,
     * and type 3 always goes to the gift queue. Any other type, gift type or animation type is
     * dropped without notice.
     */
    public void handleAnimDispatch(LcMsgInfo info){
        if (info == null) return;

        switch (info.getType()) {
            case 1:
                // For message type 1 getGift() must not be null, or this line throws.
                int type = info.getGift().getGiftType();
                if (type == 1) {
                    handleAnimGiftDispatch(info);
                } else if (type == 2) {
                    // the animation type picks the queue: normal, full screen or voice
                    int aniType = info.getGift().getAnimationType();
                    if (aniType == 0) {
                        handleAnimGiftDispatch(info);
                    } else if (aniType == 1) {
                        handleAnimFullDispatch(info);
                    } else if (aniType == 2) {
                        handleAnimVoiceDispatch(info);
                    }
                }
                break;
            case 3:
                handleAnimGiftDispatch(info);
                break;
            default:
                break;
        }
    }

    private void handleAnimGiftDispatch(LcMsgInfo info) {
        // Own messages jump the queue; two own messages in a row end up with the later one ahead
        // of the earlier one, while others stay first-in first-out.
        if (info.isMine) {
            mAnimGiftList.offerFirst(info);
        } else {
            mAnimGiftList.offer(info);
        }
        // Listeners run after the offer, so one that reads getAnimGiftList already sees the new
        // entry.
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i) != null) {
                mListenerList.get(i).onGetAnimGift(info);
            }
        }
    }

    private void handleAnimFullDispatch(LcMsgInfo info) {
        if (info.isMine) {
            mAnimFullList.offerFirst(info);
        } else {
            mAnimFullList.offer(info);
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            if (mListenerList.get(i) != null) {
                mListenerList.get(i).onGetAnimFull(info);
            }
        }
    }

    private void handleAnimVoiceDispatch(LcMsgInfo info) {
        // While voice is disabled the message is neither queued nor announced to listeners.
        if (mIsEnableAnimVoice) {
            if (info.isMine) {
                mAnimVoiceList.offerFirst(info);
            } else {
                mAnimVoiceList.offer(info);
            }
            for (int i = 0; i < mListenerList.size(); i++) {
                if (mListenerList.get(i) != null) {
                    mListenerList.get(i).onGetAnimVoice(info);
                }
            }
        }
    }

    public void addListener(OnGetAnimListener listener) {
        // A listener registered twice is kept once, so it is not called twice per message.
        if (!mListenerList.contains(listener)) {
            mListenerList.add(listener);
        }
    }

    public void removeListener(OnGetAnimListener listener) {
        // Removing a listener that was never added leaves the list unchanged.
        mListenerList.remove(listener);
    }
}
