/*
 * Defines how a live room is driven: entering with parameters and a callback, switching in and
 * out, changing phId, leaving and a main check. Callback adds LM success, error and command events
 * to the media and room callbacks.
 */
package org.velbevik.liveroom.model;

import android.content.Context;

import com.belnoro.android.media.live.LiveCallback;
import com.belnoro.android.support.polling.bean.CmdInfo;

import org.velbevik.newliveroom.bean.LiveParams;

public interface ILiveRoom {

    interface Callback extends LiveCallback, LiveRoomCallback{
        void onLMSuccess();
        void onLMError();
        void onLMCommand(CmdInfo cmdinfo);
        void onCommandConnectSuccess();
    }

    void setCallback(Callback callback);
    void enter(Context context);
    void enter(Context context, LiveParams param,boolean isLcFirstEnter, Callback callback);
    void toggleInAndOut(boolean isSwitchOn);
    void leave();

    void change(long phId);

    void mainCheck(Callback callback);
}
