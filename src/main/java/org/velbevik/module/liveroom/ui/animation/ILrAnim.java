/*
 * Contract for one animation view: show a message for a duration, then report its end through
 * OnHideListener.
 */
package org.velbevik.module.liveroom.ui.animation;

import org.velbevik.module.liveroom.model.bean.LcMsgInfo;

public interface ILrAnim {

    void show(LcMsgInfo lcMsgInfo, int duration, OnHideListener listener);
    void hide();
    void startAnim();

    interface OnHideListener {
        void onHide();
    }
}
