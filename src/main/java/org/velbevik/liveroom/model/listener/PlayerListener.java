/*
 * Callback contract for player events: show a PackInfo, show or hide a MusicInfo, and stop the
 * live session.
 */
package org.velbevik.liveroom.model.listener;

import com.belnoro.android.support.polling.bean.MusicInfo;
import com.belnoro.android.support.polling.bean.PackInfo;

public interface PlayerListener {

    public void onShowPack(PackInfo info);

    public void onShowMusicDiscern(MusicInfo musicInfo);

    public void onHideMusicDiscern();

    public void onStopLive();
}
