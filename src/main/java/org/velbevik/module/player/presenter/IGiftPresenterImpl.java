/*
 * Connects the live room's animation manager to an AnimLayout. onResume registers this object as
 * an animation listener, and onDestroy unregisters it and clears the view. Each gift, full-screen
 * or voice callback that carries a message makes the view consume its matching animation kind.
 * start, stop and clear pass straight through to the view, and a null view turns every call into a
 * no-op.
 */
package org.velbevik.module.player.presenter;

import org.velbevik.module.liveroom.model.ILiveRoomImpl;
import org.velbevik.module.liveroom.model.bean.LcMsgInfo;
import org.velbevik.module.liveroom.model.listener.OnGetAnimListener;
import org.velbevik.module.player.ui.view.AnimLayout;

public class IGiftPresenterImpl implements IGiftPresenter, OnGetAnimListener {

    private AnimLayout mGiftView;

    public IGiftPresenterImpl(AnimLayout giftView) {
        this.mGiftView = giftView;
    }

    @Override
    public void onResume() {
        // Registration happens on resume rather than in the constructor, so no animation events
        // arrive before the screen is shown.
        ILiveRoomImpl.getInstance().getAnimManager().addListener(this);
    }

    @Override
    public void onDestroy() {
        // Unregisters first so that no new animation is consumed while the view is being cleared.
        ILiveRoomImpl.getInstance().getAnimManager().removeListener(this);
        clear();
    }

    @Override
    public void start() {
        if (mGiftView != null) {
            mGiftView.start();
        }
    }

    @Override
    public void stop() {
        if (mGiftView != null) {
            mGiftView.stop();
        }
    }

    @Override
    public void clear() {
        if (mGiftView != null) {
            mGiftView.clear();
        }
    }

    @Override
    public void onGetAnimGift(LcMsgInfo info) {
        // The message only gates the call; its contents are not passed to the view, which decides
        // what to play.
        if (info != null && mGiftView != null) {
            mGiftView.consumeGift();
        }
    }

    @Override
    public void onGetAnimFull(LcMsgInfo info) {
        if (info != null && mGiftView != null) {
            mGiftView.consumeFull();
        }
    }

    @Override
    public void onGetAnimVoice(LcMsgInfo info) {
        if (info != null && mGiftView != null) {
            mGiftView.consumeVoice();
        }
    }
}
